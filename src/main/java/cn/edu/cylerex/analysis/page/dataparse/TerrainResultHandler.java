package cn.edu.cylerex.analysis.page.dataparse;

/**
 * Handles the first load from onCreate. Its reply has the same shape as a query's, so it is read
 * the same way.
 */
class TerrainResultHandler extends TerrainMessageCallback {

    TerrainResultHandler(terrainActivity terrain) {
        // All reply handling comes from TerrainMessageCallback.
        super(terrain);
    }
}
