/*
 * Holds one room's building and room numbers, log date text and balance.
 */
package cn.edu.cylerex.i.data;

// 宿舍用电查询数据
public class PowerPollingResult {
	public int buildingNumber;
	public int roomNumber;
	public String logDate;
	public double balance;
}
