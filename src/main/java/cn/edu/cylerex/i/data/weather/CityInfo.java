/*
 * Empty public type with no fields or methods.
 */
package cn.edu.cylerex.i.data.weather;

public class CityInfo {
}
