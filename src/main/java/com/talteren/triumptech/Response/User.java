package com.talteren.triumptech.Response;

/**
 * Answer of register, login and updateProfilePic: the status, a message and the user.
 */
public class User extends BasicResponse {
    private UserDetails userDetails;

    public UserDetails getUserDetails() {
        return userDetails;
    }
}
