package cn.edu.cylerex.i.data;

/**
 * Holds male and female totals as ints, both zero by default.
 */
public class SDNUDataMWP {
	public int maleTotle; // 男
	public int femaleTotle; // 女
}
