package com.sytario.helper;

import java.util.Random;

public class RandomGenerator extends Random {

    /**
     * Generates a four-digit verification code, each digit drawn evenly from 0 to 9 by the
     * platform's secure generator; CLDC has none, and there this generator draws them
     */
    public String generateRandomVerificationCode() {
        String digit = "";
        Random random = this;
        try {
            random = (Random) Class.forName("java.security.SecureRandom").newInstance();
        } catch (Exception e) {
        }

        int i;
        digit += String.valueOf(random.nextInt(10));
        for (i = 1; i < 4; i++) {
            digit += String.valueOf(random.nextInt(10));
        }
        return digit;
    }

}
