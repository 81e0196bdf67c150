/*
 * Holds a user's profile as strings, either read from JSON under login or built in code through
 * the constructor. The constructor sets thirteen fields. The three image fields are not among them
 * and keep their empty-string defaults when an instance is built that way.
 */
package com.sb.common.model.webservice.response;

import com.google.gson.annotations.SerializedName;

public class ProfileData {
    String username;
    public String getUsername() {
        return username;
    }
    String password;
    public String getPassword() {
        return password;
    }
    public String getGender() {
        return gender;
    }
    String screenName;
    public String getScreenName() {
        return screenName;
    }
    String email;
    public String getEmail() {
        return email;
    }
    String gender;
    /**
     * These empty-string initializers apply only when a constructor of this class runs. A null
     * argument passed to the constructor still replaces them with null.
     */
    @SerializedName("firstname")
    String firstName = "";
    public String getFirstName() {
        return firstName;
    }
    @SerializedName("lastname")
    String lastName = "";
    public String getLastName() {
        return lastName;
    }
    String age = "";
    public String getAge() {
        return age;
    }
    String height = "";
    public String getHeight() {
        return height;
    }
    String weight = "";
    public String getWeight() {
        return weight;
    }
    String fat = "";
    public String getFat() {
        return fat;
    }
    /**
     * Read from unit_system, the same key that LoginApiResponse's LoginData reads into unitSystem.
     */
    @SerializedName("unit_system")
    String unit = "";
    public String getUnit() {
        return unit;
    }
    String trainer = "";
    public String getTrainer() {
        return trainer;
    }
    @SerializedName("profile_image_uri")
    String profileImageUri = "";
    public String getProfileImageUri() {
        return profileImageUri;
    }

    /**
     * profile_image, profile_image_uri and prev_profile_image are separate keys held in separate
     * fields.
     */
    @SerializedName("profile_image")
    String profileImage = "";

    public String getProfileImage() {
        return profileImage;
    }

    @SerializedName("prev_profile_image")
    String prevProfileImage = "";

    public String getPrevProfileImage() {
        return prevProfileImage;
    }


    /**
     * All thirteen parameters are strings, so arguments in the wrong order still compile. The
     * order is username, password, screenName, email, firstName, lastName, gender, age, height,
     * weight, fat, unit, trainer.
     */
    public ProfileData(String username, String password, String screenName, String email, String firstName,	String lastName, String gender, String age, String height, String weight, String fat, String unit, String trainer){
        this.username = username;
        this.password = password;
        this.screenName = screenName;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.gender = gender;
        this.age = age;
        this.height = height;
        this.weight = weight;
        this.fat = fat;
        this.unit = unit;
        this.trainer = trainer;
    }
}
