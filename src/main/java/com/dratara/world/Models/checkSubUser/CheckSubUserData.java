package com.dratara.world.Models.checkSubUser;

import com.dratara.world.Models.addUser.AddUserData;

/**
 * "Result" of the sub-user check: the same {"message"} payload as AddUserData.
 */
public class CheckSubUserData extends AddUserData {
}
