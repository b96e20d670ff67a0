/*
 * Holds a course's id, name, language, period, price, remark, instructor, featured text, video
 * count and button text, type and URL, all as public strings that can be read directly or through
 * getters. Values are stored and returned unchanged, so unset fields are null.
 */
package in.peldatra.competitive_exams_preparation_textbook.Model;

public class courseFees {

    /**
     * Fields are public and the accessors do no conversion, so direct field access and getter
     * calls see the same value.
     */
    public String courseId;
    public String courseName;
    public String language;
    public String period;
    public String price;
    public String remark;
    public String instructor;
    /**
     * featured and noOfVideos are kept as text; comparing or counting with them needs parsing by
     * the caller.
     */
    public String featured;
    public String noOfVideos;
    public String btnText;
    public String btnType;
    public String btnUrl;

    /**
     * price1 is outside the twelve-argument constructor and is filled only through setPrice1 or
     * direct assignment, so it stays null otherwise.
     */
    public String price1;


    /**
     * Leaves every field null for building an empty instance and filling it afterwards.
     */
    public courseFees(){

    }

    /**
     * Takes twelve values in field order, from courseId to btnUrl, and stores them unchanged
     * without null handling.
     */
    public courseFees(String courseId, String courseName, String language, String period, String price, String remark, String instructor, String featured, String noOfVideos, String btnText, String btnType, String btnUrl) {
        this.courseId = courseId;
        this.courseName = courseName;
        this.language = language;
        this.period = period;
        this.price = price;
        this.remark = remark;
        this.instructor = instructor;
        this.featured = featured;
        this.noOfVideos = noOfVideos;
        this.btnText = btnText;
        this.btnType = btnType;
        this.btnUrl = btnUrl;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInstructor() {
        return instructor;
    }

    public void setInstructor(String instructor) {
        this.instructor = instructor;
    }

    public String getFeatured() {
        return featured;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }

    public String getNoOfVideos() {
        return noOfVideos;
    }

    public void setNoOfVideos(String noOfVideos) {
        this.noOfVideos = noOfVideos;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getBtnType() {
        return btnType;
    }

    public void setBtnType(String btnType) {
        this.btnType = btnType;
    }

    public String getBtnUrl() {
        return btnUrl;
    }

    public void setBtnUrl(String btnUrl) {
        this.btnUrl = btnUrl;
    }

    /**
     * Returns null unless price1 was assigned after construction.
     */
    public String getPrice1() {
        return price1;
    }

    public void setPrice1(String price1) {
        this.price1 = price1;
    }
}
