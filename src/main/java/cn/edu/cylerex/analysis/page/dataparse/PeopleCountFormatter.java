package cn.edu.cylerex.analysis.page.dataparse;

import com.github.mikephil.charting.utils.ValueFormatter;

/**
 * Axis labels for member counts: whole people.
 */
class PeopleCountFormatter implements ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        // The cast drops the fraction toward zero, so 12.7 shows as 12人.
        return (int) value + "人";
    }
}
