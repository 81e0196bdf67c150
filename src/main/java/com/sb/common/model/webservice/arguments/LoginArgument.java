/*
 * Carries login details for either of two paths, chosen by which constructor is used: email and
 * password, or a profile login with a login type, a Facebook user id, names, age and gender.
 */
package com.sb.common.model.webservice.arguments;

public class LoginArgument {

	String password = "";
	String email = "";
	String loginType = "";
	String faceBookUserId = "";
	String firstName = "";
	String lastName = "";
	String age = "";
	String gender = "";

	public String getPassword() {
		return password;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Email and password login; every profile field keeps its empty-string default.
	 */
	public LoginArgument(final String email, final String password) {
		this.email = email;
		this.password = password;
	}

	/**
	 * Profile login with no password, so password stays an empty string while the other fields are
	 * set.
	 */
	public LoginArgument(String email, String loginType,
			String faceBookUserId, String firstName, String lastName,
			String age, String gender) {

		this.email = email;
		this.faceBookUserId = faceBookUserId;
		this.firstName = firstName;
		this.lastName = lastName;
		this.gender = gender;
		this.age = age;
		this.loginType = loginType;
	}

	public String getLoginType() {
		return loginType;
	}

	public String getFaceBookUserId() {
		return faceBookUserId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getAge() {
		return age;
	}

	public String getGender() {
		return gender;
	}

}
