/*
 * Mutable holder for one recommended person's name, phone number and bonus, all kept as strings.
 * The no-argument constructor leaves them null so the setters can fill them.
 */
package com.dalvomex.bean;

public class RecommendedPeopleBean {
    private String name;
    private String phoneNumber;
    private String bonus;

    public RecommendedPeopleBean() {

    }

    public RecommendedPeopleBean(String name, String phoneNumber, String bonus) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.bonus = bonus;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getBonus() {
        return bonus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    @Override
    public String toString() {
        // Quotes each value, e.g. name='A', phoneNumber='1', bonus='5'; a null field prints as
        // name='null'.
        return "RecommendedPeopleBean{" +
                "name='" + name + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", bonus='" + bonus + '\'' +
                '}';
    }
}
