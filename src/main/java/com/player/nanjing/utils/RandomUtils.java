/*
 * Builds an 8-character string in which each character is, by nextInt(3), a digit, an uppercase
 * letter or a lowercase letter.
 */
package com.player.nanjing.utils;

import java.util.Random;

public class RandomUtils {

    public static String getRundom(){
        StringBuffer sb = new StringBuffer();
        Random rd  = new Random();
        for(int i = 0; i < 8; i++){
            switch(rd.nextInt(3)%4){
                case 0:
                    // The modulo keeps the offset in range. For example, nextInt(57)=23 gives
                    // 23%10=3, which appends '3'.
                    sb.append( (char)((rd.nextInt(57)%10) + '0') );
                    break;
                case 1:
                    sb.append( (char)((rd.nextInt(90)%26) + 'A') );
                    break;
                case 2:
                    sb.append( (char)((rd.nextInt(122)%26) + 'a') );
                    break;
            }
        }
        return sb.toString();
    }
}
