/*
 * Holds seven grade strings, seven rating strings and a learntime string. They are filled either
 * all at once through the fifteen-argument constructor, or one by one through setters after the
 * no-argument constructor. Grade and rating getters turn a null field into "-1" without storing
 * it, so the field stays null; learntime has no default. toString prints the raw fields, so an
 * unset grade shows as "null" there even though its getter reports "-1".
 */
package com.lanvifen.flyparents.entity;

public class LSRUBean {

    /**
     * Arguments map by position: grade1 to grade7, then rating1 to rating7, then learntime.
     * Swapping any two still compiles because all are strings, so call sites must keep this order.
     */
    public LSRUBean(String grade1, String grade2, String grade3, String grade4,
                    String grade5, String grade6, String grade7, String rating1,
                    String rating2, String rating3, String rating4,
                    String rating5, String rating6, String rating7, String learntime) {
        this.grade1 = grade1;
        this.grade2 = grade2;
        this.grade3 = grade3;
        this.grade4 = grade4;
        this.grade5 = grade5;
        this.grade6 = grade6;
        this.grade7 = grade7;


        this.rating1 = rating1;
        this.rating2 = rating2;
        this.rating3 = rating3;
        this.rating4 = rating4;
        this.rating5 = rating5;
        this.rating6 = rating6;
        this.rating7 = rating7;


        this.learntime = learntime;
    }

    private String grade1;
    private String grade2;
    private String grade3;
    private String grade4;
    private String grade5;
    private String grade6;
    private String grade7;
    /**
     * rating1 is declared with the grades; rating2 to rating7 and learntime are declared further
     * down.
     */
    private String rating1;
    /**
     * Returns "-1" only for null; an empty string or any other text passes through unchanged.
     * Setting null again brings "-1" back, since nothing is cached.
     */
    public String getGrade1() {
        if(grade1 == null){
            return "-1";
        }
        return grade1;
    }

    public void setGrade1(String grade1) {
        this.grade1 = grade1;
    }

    public String getGrade2() {
        if(grade2 == null){
            return "-1";
        }
        return grade2;
    }

    public void setGrade2(String grade2) {
        this.grade2 = grade2;
    }

    public String getGrade3() {
        if(grade3 == null){
            return "-1";
        }
        return grade3;
    }

    public void setGrade3(String grade3) {
        this.grade3 = grade3;
    }

    public String getGrade4() {
        if(grade4 == null){
            return "-1";
        }
        return grade4;
    }

    public void setGrade4(String grade4) {
        this.grade4 = grade4;
    }

    public String getGrade5() {
        if(grade5 == null){
            return "-1";
        }
        return grade5;
    }

    public void setGrade5(String grade5) {
        this.grade5 = grade5;
    }

    public String getGrade6() {
        if(grade6 == null){
            return "-1";
        }
        return grade6;
    }

    public void setGrade6(String grade6) {
        this.grade6 = grade6;
    }

    public String getGrade7() {
        if(grade7 == null){
            return "-1";
        }
        return grade7;
    }

    public void setGrade7(String grade7) {
        this.grade7 = grade7;
    }

    /**
     * Unlike the grade and rating getters, this returns null when learntime was never set, so
     * callers must check it themselves.
     */
    public String getLearntime() {
        return learntime;
    }

    public void setLearntime(String learntime) {
        this.learntime = learntime;
    }

    /**
     * Ratings follow the same rule as grades: null reads as "-1", and everything else is returned
     * as stored.
     */
    public String getRating1() {
        if(rating1 == null){
            return "-1";
        }
        return rating1;
    }

    public void setRating1(String rating1) {
        this.rating1 = rating1;
    }

    public String getRating2() {
        if(rating2 == null){
            return "-1";
        }
        return rating2;
    }

    public void setRating2(String rating2) {
        this.rating2 = rating2;
    }

    public String getRating3() {
        if(rating3 == null){
            return "-1";
        }
        return rating3;
    }

    public void setRating3(String rating3) {
        this.rating3 = rating3;
    }

    public String getRating4() {
        if(rating4 == null){
            return "-1";
        }
        return rating4;
    }

    public void setRating4(String rating4) {
        this.rating4 = rating4;
    }

    public String getRating5() {
        if(rating5 == null){
            return "-1";
        }
        return rating5;
    }

    public void setRating5(String rating5) {
        this.rating5 = rating5;
    }

    public String getRating6() {
        if(rating6 == null){
            return "-1";
        }
        return rating6;
    }

    public void setRating6(String rating6) {
        this.rating6 = rating6;
    }

    public String getRating7() {
        if(rating7 == null){
            return "-1";
        }
        return rating7;
    }

    public void setRating7(String rating7) {
        this.rating7 = rating7;
    }

    private String rating2;
    private String rating3;
    private String rating4;
    private String rating5;
    private String rating6;
    private String rating7;

    private String learntime;

    /**
     * Leaves every field null, so until setters run all fourteen grade and rating getters return
     * "-1" and getLearntime returns null.
     */
    public LSRUBean() {

    }

    /**
     * Reads the fields directly rather than through the getters, so defaults such as "-1" never
     * appear here.
     */
    @Override
    public String toString() {
        return "LSRUBean [grade1=" + grade1 + ", grade2=" + grade2
                + ", grade3=" + grade3 + ", grade4=" + grade4 + ", grade5="
                + grade5 + ", grade6=" + grade6 + ", grade7=" + grade7
                + ", rating1=" + rating1 + ", rating2=" + rating2
                + ", rating3=" + rating3 + ", rating4=" + rating4
                + ", rating5=" + rating5 + ", rating6=" + rating6
                + ", rating7=" + rating7 + ", learntime=" + learntime
                + "]";
    }


}
