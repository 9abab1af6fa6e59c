package cn.edu.cylerex.i.data;

/**
 * 
 * 男生 女生人数信息
 * 
 */
public class GenderData {
	private String maleTotle = null;
	private String femaleTotle = null;

	public String getmaleTotle() {
		return maleTotle;
	}

	public void setmaleTotle(String MaleTotle) {
		this.maleTotle = MaleTotle;
	}

	public String getfemaleTotle() {
		return femaleTotle;
	}

	public void setfamaleTotle(String FemaleTotle) {
		this.femaleTotle = FemaleTotle;
	}
}
