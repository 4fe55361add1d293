/*
 * Holds a country entry with an id, name, logo, code and language number, each read and written by
 * a plain getter and setter with no checks.
 */
package com.LanroDor.models;

public class Country {
    public Country() {
    }

    /**
     * The id is 0 until set; the strings start null and countrylangue starts at 0.
     */
    private int idcountry = 0;
    private String countryname;
    private String countrylogo;
    private String countrycode;
    private int countrylangue;

    public int getCountrylangue() {
        return countrylangue;
    }

    public void setCountrylangue(int countrylangue) {
        this.countrylangue = countrylangue;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }


    public String getCountrylogo() {
        return countrylogo;
    }

    public void setCountrylogo(String countrylogo) {
        this.countrylogo = countrylogo;
    }

    public int getIdcountry() {
        return idcountry;
    }

    public void setIdcountry(int idcountry) {
        this.idcountry = idcountry;
    }

    public String getCountryname() {
        return countryname;
    }

    public void setCountryname(String countryname) {
        this.countryname = countryname;
    }


}
