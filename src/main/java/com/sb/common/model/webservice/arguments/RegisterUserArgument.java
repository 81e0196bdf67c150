/*
 * Carries the fields for creating a user account: user name, password and its confirmation, screen
 * name, last name, email, age, gender and terms acceptance, all as strings. The constructor sets
 * every field, and there are no setters.
 */
package com.sb.common.model.webservice.arguments;

public class RegisterUserArgument {

	String userName;
	String password;
	String screenName;
	String lastName;
	String passwordConfirm;
	String email;
	String age;
	String gender;
	String acceptTerms;

	public String getPassword() {
		return password;
	}

	public String getUserName() {
		return userName;
	}

	public String getScreenName() {
		return screenName;
	}

	public String getEmail() {
		return email;
	}

	public String getPasswordConfirm() {
		return passwordConfirm;
	}

	public String getAge() {
		return age;
	}

	public String getGender() {
		return gender;
	}

	public String getAcceptTerms() {
		return acceptTerms;
	}

	public String getLastName() {
		return lastName;
	}

	/**
	 * The parameter order differs from the field order, with lastName passed last, so callers must
	 * follow this signature.
	 */
	public RegisterUserArgument(final String userName, final String password,
			final String screenName, String email, String age,
			String gender, String acceptTerms, String lastName) {
		this.userName = userName;
		this.password = password;
		this.screenName = screenName;
		this.lastName = lastName;
		// passwordConfirm is copied from password, so getPasswordConfirm always returns the same
		// value as getPassword.
		this.passwordConfirm = password;
		this.email = email;
		this.age = age;
		this.gender = gender;
		this.acceptTerms = acceptTerms;
	}
}
