package cn.edu.cylerex.i.data;

/**
 * 
 * 男生 女生人数信息
 * 
 */
public class GenderData {
	/**
	 * Holds the male and female head counts as strings behind getters and setters; both stay null
	 * until set.
	 */
	private String maleTotle = null;
	private String femaleTotle = null;

	public String getmaleTotle() {
		return maleTotle;
	}

	public void setmaleTotle(String maleTotle) {
		this.maleTotle = maleTotle;
	}

	public String getfemaleTotle() {
		return femaleTotle;
	}

	public void setfemaleTotle(String femaleTotle) {
		this.femaleTotle = femaleTotle;
	}
}
