package com.sytario.helper;

import java.util.Random;

public class RandomGenerator extends Random {

    /**
     * Generates a four-digit verification code from the leading digits
     * of random numbers
     */
    public String generateRandomVerificationCode() {
        String number = "";
        String digit = "";

        int i;
        number = String.valueOf(Math.abs(nextInt()));
        digit += (String.valueOf(number.charAt(0)));
        for (i = 1; i < 4; i++) {
            number = (String.valueOf(Math.abs(nextInt())));
            digit += (String.valueOf(number.charAt(0)));
        }
        return (digit);
    }

}
