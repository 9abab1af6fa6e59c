package cn.edu.cylerex.analysis.page.dataparse;

/**
 * One row of the region chart reply: a city ID and the number of members from it.
 */
class City {
    int cityID;
    int total;
}
