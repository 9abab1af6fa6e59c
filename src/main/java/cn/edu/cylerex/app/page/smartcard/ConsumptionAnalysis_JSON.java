/*
 * Plain data holder for fourteen text properties: a user id, a census date and twelve spending
 * fields, each with its own getter and setter. No member reads or changes another, and nothing is
 * parsed or validated.
 */
package cn.edu.cylerex.app.page.smartcard;

/**
 * Every setter stores its argument as given, and passing null clears the value. Callers convert
 * the text to numbers themselves.
 */
public class ConsumptionAnalysis_JSON {
    /**
     * Every field starts null, so a getter returns null until its setter has run.
     */
    private String userID = null;
    private String censusDate = null;
    private String service = null;
    private String library = null;
    private String hospital = null;
    private String supermarket = null;
    private String waterRoom = null;
    private String bathroom = null;
    private String breakfast = null;
    private String lunch = null;
    private String dinner = null;
    private String otherMeals = null;
    private String car = null;
    private String others = null;

    public String getService() {
        return this.service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getLibrary() {
        return this.library;
    }

    public void setLibrary(String library) {
        this.library = library;
    }

    public String getSupermarket() {
        return this.supermarket;
    }

    public void setSupermarket(String supermarket) {
        this.supermarket = supermarket;
    }

    public String getWaterRoom() {
        return this.waterRoom;
    }

    /**
     * Stores the water room value.
     */
    public void setWaterRoom(String waterRoom) {
        this.waterRoom = waterRoom;
    }

    public String getBathroom() {
        return this.bathroom;
    }

    public void setBathroom(String bathroom) {
        this.bathroom = bathroom;
    }

    public String getBreakfast() {
        return this.breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public String getLunch() {
        return this.lunch;
    }

    public void setLunch(String lunch) {
        this.lunch = lunch;
    }

    public String getDinner() {
        return this.dinner;
    }

    public void setDinner(String dinner) {
        this.dinner = dinner;
    }

    public String getOtherMeals() {
        return this.otherMeals;
    }

    public void setOtherMeals(String otherMeals) {
        this.otherMeals = otherMeals;
    }

    public String getCar() {
        return this.car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getOthers() {
        return this.others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getUserID() {
        return this.userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCensusDate() {
        return this.censusDate;
    }

    public void setCensusDate(String censusDate) {
        this.censusDate = censusDate;
    }

    public String getHospital() {
        return this.hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }
}
