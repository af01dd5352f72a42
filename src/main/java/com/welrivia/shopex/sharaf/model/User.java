/*
 * Holds a user's profile fields and access token as plain fields. Several getters replace a null
 * with "", which also shapes the output of the JSON mapper and of the two methods here that build
 * JSON strings with org.json. getFullName derives a display name from the first and last names.
 */
package com.welrivia.shopex.sharaf.model;

import org.json.JSONObject;

public class User {

	String accessToken;

	String user_phone;

	/**
	 * Starts at 0 until setUser_id is called or a parsed value arrives.
	 */
	int user_id;

	String user_nickname;

	String display_name;
	String country_code;
	String nationality_code;
	String phone_code;

	String firstname;
	String lastname;
	String dob;
	String email;
	String mobile;
	String gender;
	String img_url;

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getDisplay_name() {
		return display_name;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	public String getCountry_code() {
		return country_code;
	}

	public void setCountry_code(String country_code) {
		this.country_code = country_code;
	}

	public String getNationality_code() {
		return nationality_code;
	}

	public void setNationality_code(String nationality_code) {
		this.nationality_code = nationality_code;
	}

	public String getPhone_code() {
		return phone_code;
	}

	public void setPhone_code(String phone_code) {
		this.phone_code = phone_code;
	}

	public String getDob() {
		return dob;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	public String getGender() {
		return gender != null ? gender : "";
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * An unset token comes back as "", so callers see an empty token and a missing one the same
	 * way.
	 */
	public String getAccessToken() {
		return accessToken != null ? accessToken : "";
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getFirstname() {
		return firstname != null ? firstname : "";
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {

		return lastname != null ? lastname : "";
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getFullName() {

		// With first name "Sam" and the last name unset, this gives "Sam " with a trailing space.
		// With an empty first name it gives the last name alone, or "" when both are unset.
		return !getFirstname().equals("") ? getFirstname() + " " + getLastname() : getLastname();
	}

	public String getEmail() {
		return email != null ? email : "";
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getImg_url() {
		return img_url != null ? img_url : "";
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void getCountryCode(){
	}

	/**
	 * org.json's put drops the key when the value is null, so dob, mobile, user_phone,
	 * user_nickname, display_name, country_code, nationality_code and phone_code appear only when
	 * set. The fields whose getters return "" are always present. Any exception is printed and
	 * leaves "" as the result.
	 */
	public String toJsonStr(){
		String jsonStr = "";
		try{
			JSONObject json = new JSONObject();
			json.put("firstname" , this.getFirstname());
			json.put("lastname" , this.getLastname());
			json.put("email" , this.getEmail());
			json.put("gender" , this.getGender());
			json.put("dob" , this.getDob());
			json.put("img_url" , this.getImg_url());
			json.put("mobile" , this.getMobile());
			json.put("user_id" , this.getUser_id());
			json.put("accessToken" , this.getAccessToken());
			json.put("user_phone" , this.getUser_phone());
			json.put("user_nickname" , this.getUser_nickname());
			json.put("display_name" , this.getDisplay_name());
			json.put("country_code" , this.getCountry_code());
			json.put("nationality_code" , this.getNationality_code());
			json.put("phone_code" , this.getPhone_code());
			jsonStr = json.toString();
		} catch (Exception e){
			e.printStackTrace();
		}

		return jsonStr;
	}

	/**
	 * Same fields and null handling as toJsonStr, except the names go out under "first_name" and
	 * "last_name" instead of "firstname" and "lastname".
	 */
	public String toLoginJsonStr(){
		String jsonStr = "";
		try{
			JSONObject json = new JSONObject();
			json.put("first_name" , this.getFirstname());
			json.put("last_name" , this.getLastname());
			json.put("email" , this.getEmail());
			json.put("gender" , this.getGender());
			json.put("dob" , this.getDob());
			json.put("img_url" , this.getImg_url());
			json.put("mobile" , this.getMobile());
			json.put("user_id" , this.getUser_id());
			json.put("accessToken" , this.getAccessToken());
			json.put("user_phone" , this.getUser_phone());
			json.put("user_nickname" , this.getUser_nickname());
			json.put("display_name" , this.getDisplay_name());
			json.put("country_code" , this.getCountry_code());
			json.put("nationality_code" , this.getNationality_code());
			json.put("phone_code" , this.getPhone_code());
			jsonStr = json.toString();
		} catch (Exception e){
			e.printStackTrace();
		}

		return jsonStr;
	}
}
