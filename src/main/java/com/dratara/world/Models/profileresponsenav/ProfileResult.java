package com.dratara.world.Models.profileresponsenav;

import com.dratara.world.Models.result.Result;

/**
 * "Result" of the phone profile: firstName, lastName, emailId, mobileNo, loginId and imageProfile,
 * read through the shared Result model.
 */
public class ProfileResult extends Result {
}
