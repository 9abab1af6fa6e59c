/*
 * Gives Gson the full generic type ArrayList<City>, which a plain class literal cannot carry, so
 * parseCities can turn a JSON array into City objects.
 */
package cn.edu.cylerex.analysis.page.dataparse;

import java.util.ArrayList;

class CityListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<City>> {
    final terrainActivity activity;

    CityListTypeToken(terrainActivity terrain) {
        super();
        activity = terrain;
    }
}
