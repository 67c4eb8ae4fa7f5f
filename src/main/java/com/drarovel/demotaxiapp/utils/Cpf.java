/*
 * Strips non-digits through Mask.unmask, with null treated as "". It rejects anything that is not
 * eleven digits or is one digit repeated, then recomputes both check digits with mod-11 weights
 * and compares them.
 */
package com.drarovel.demotaxiapp.utils;

/** Brazilian CPF number check: eleven digits, masked or bare, whose two check digits match. */
public final class Cpf {
    private Cpf() {
    }

    public static boolean isValid(String cpf) {
        String digits = Mask.unmask(cpf == null ? "" : cpf);
        if (digits.length() != 11 || digits.chars().distinct().count() == 1) {
            return false;
        }
        return checkDigit(digits, 9) == digits.charAt(9) - '0' && checkDigit(digits, 10) == digits.charAt(10) - '0';
    }

    /**
     * Weights run from length+1 down to 2: 10..2 over nine digits and 11..2 over ten. A remainder
     * below 2 gives 0, otherwise 11 minus the remainder, so a sum of 105 (remainder 6) gives 5.
     */
    private static int checkDigit(String digits, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += (digits.charAt(i) - '0') * (length + 1 - i);
        }
        int rest = sum % 11;
        return rest < 2 ? 0 : 11 - rest;
    }
}
