/*
 * Checks two StringCheckUtil rules: account names allow only letters, digits and underscores, and
 * a leading digit is detected.
 */
package com.galnevex.studyplatform.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The account-name rules that registration and login rest on. */
public class StringCheckUtilTest {

    @Test
    public void accountNameTakesLettersDigitsAndUnderscoreOnly() {
        assertTrue(StringCheckUtil.checkAccountMark("abc_12"));
        assertFalse(StringCheckUtil.checkAccountMark("ab-12"));
        // Empty input fails the account-name check.
        assertFalse(StringCheckUtil.checkAccountMark(""));
    }

    @Test
    public void accountNameStartingWithDigitIsSeen() {
        assertTrue(StringCheckUtil.checkStartWithNum("9ab_"));
        // A digit later in the name does not count.
        assertFalse(StringCheckUtil.checkStartWithNum("a9"));
    }
}
