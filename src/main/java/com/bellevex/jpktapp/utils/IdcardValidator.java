/*
 * Validates an identity number by its length: 15 characters go to the old-format check, and
 * everything else goes to the 18-character check, which rejects any other length. Both checks
 * require digits, a listed two-digit prefix and a real calendar date. The 18-character form also
 * recomputes its final check character from a weighted sum of the first 17 digits.
 */
package com.bellevex.jpktapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Checks mainland China resident ID numbers (18 digits with checksum, or the old 15 digits). */
public class IdcardValidator {

    /**
     * A prefix is valid only if it equals one of these strings exactly.
     */
    private static final String[] PROVINCES = {"11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34",
            "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "91"};
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11, so position 2 gives 'X'.
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        if (idcard.length() == 15) {
            return isValidate15Idcard(idcard);
        }
        return isValidate18Idcard(idcard);
    }

    private boolean isValidate18Idcard(String idcard) {
        if (idcard.length() != 18) {
            return false;
        }
        // Only the first 17 characters must be digits; the 18th may be a letter.
        String body = idcard.substring(0, 17);
        if (!isDigits(body) || !isProvince(body.substring(0, 2)) || !isDate(body.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 167 gives 167 % 11 = 2, so the last character must be 'X'.
        // toUpperCase lets a lowercase 'x' pass as well.
        return Character.toUpperCase(idcard.charAt(17)) == CHECK_CODES[sum % 11];
    }

    private boolean isValidate15Idcard(String idcard) {
        // The old form holds a two-digit year at positions 6 to 11, which is read as 19yy, so a
        // 15-digit number can only carry a 1900s date.
        return isDigits(idcard) && isProvince(idcard.substring(0, 2)) && isDate("19" + idcard.substring(6, 12));
    }

    private boolean isDigits(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < '0' || s.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    private boolean isProvince(String code) {
        for (String province : PROVINCES) {
            if (province.equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** yyyyMMdd, a real calendar day, not in the future and not before 1900. */
    private boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing, so a day such as 0230 fails instead of rolling over into March.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return date != null && !date.after(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
