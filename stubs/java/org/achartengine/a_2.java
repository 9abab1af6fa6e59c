// Stand-in for an AChartEngine class: only the type of an unused field in manWomanRatioActivity.
package org.achartengine;

public class a_2 {
}
