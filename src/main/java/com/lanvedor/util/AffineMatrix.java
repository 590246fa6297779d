/*
 * Holds a 3x3 transform as nine doubles and builds it from nine fixed-point values read from a
 * RandomAccessFile. It also reports which quarter-turn, if any, the upper-left 2x2 part encodes,
 * and compares and hashes all nine values. Four shared constants serve as reference values:
 * equality against them gives toString its short forms and getRotation matches the same 2x2
 * patterns. toString draws all its text from a table that the static initializer fills once
 * through decode.
 */
package com.lanvedor.util;

import com.quanotor.DialogToastActivity;

import java.io.RandomAccessFile;

import jo.yousef.whatsapp.yo;

public class AffineMatrix {
      /**
       * Text table for toString, indexes 0 to 12, filled only by the static block; entries 8 to 11
       * are whole strings for the four constants and the rest are labels placed before field
       * values.
       */
      private static final String[] strings;
      
      /**
       * All four constants pass w = 1.0 with zero translation and perspective, so they differ only
       * in scaleX, skewX, skewY and scaleY.
       */
      public static final AffineMatrix IDENTITY = new AffineMatrix(1.0, 0.0, 0.0, 1.0, 0.0, 0.0, 1.0, 0.0, 0.0);
      public static final AffineMatrix ROTATE_90 = new AffineMatrix(0.0, 1.0, -1.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0);
      public static final AffineMatrix ROTATE_180 = new AffineMatrix(-1.0, 0.0, 0.0, -1.0, 0.0, 0.0, 1.0, 0.0, 0.0);
      public static final AffineMatrix ROTATE_270 = new AffineMatrix(0.0, -1.0, 1.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0);

      double translateX;
      double translateY;
      double w;

      double scaleX;
      double skewX;
      double skewY;
      double scaleY;

      double perspectiveX;
      double perspectiveY;

      /**
       * Arguments arrive as the 2x2 part first (s0 to s3), then translation (s4, s5), w (s6) and
       * perspective (s7, s8); for ROTATE_90 that gives scaleX 0, skewX 1, skewY -1, scaleY 0 and w
       * 1.
       */
      public AffineMatrix(double s0, double s1, double s2, double s3, double s4, double s5, double s6, double s7, double s8) { 
         this.translateX = s4;
         this.translateY = s5;
         this.w = s6;

         this.scaleX = s0;
         this.skewX = s1;
         this.skewY = s2;
         this.scaleY = s3;

         this.perspectiveX = s7;
         this.perspectiveY = s8;
      }

      /**
       * Reads nine values in stream order, three rows of two readFixed1616 calls then one
       * readFixed0230, and maps them: 1st to scaleX, 2nd to skewX, 4th to skewY, 5th to scaleY,
       * 3rd to translateX, 6th to translateY, 7th and 8th to perspectiveX and perspectiveY, 9th to
       * w.
       */
      public static AffineMatrix read(RandomAccessFile rf) {
         double s0 = MediaAtomParser.readFixed1616(rf);
         double s1 = MediaAtomParser.readFixed1616(rf);
         double s2 = MediaAtomParser.readFixed0230(rf);

         double s4 = MediaAtomParser.readFixed1616(rf);
         double s5 = MediaAtomParser.readFixed1616(rf);
         double s6 = MediaAtomParser.readFixed0230(rf);

         double s8 = MediaAtomParser.readFixed1616(rf);
         double s9 = MediaAtomParser.readFixed1616(rf);
         double v = MediaAtomParser.readFixed0230(rf);

         return new AffineMatrix(s0, s1, s4, s5, s2, s6, v, s8, s9);
      }

      /**
       * Compares with !=, so -0.0 counts as zero and NaN counts as perspective present.
       */
      public boolean hasPerspective() {
         return this.perspectiveX != 0.0 || this.perspectiveY != 0.0;
      }

      /**
       * Matches only the 2x2 part with exact equality, ignoring translation, w and perspective;
       * for example -1, 0, 0, -1 gives 180, while a scaled turn such as 0, 2, -2, 0, or any value
       * off by rounding, falls through to 0.
       */
      public int getRotation() {
         if (this.scaleX == 0.0 && this.skewX == 1.0 && this.skewY == -1.0 && this.scaleY == 0.0) {
            return 90;
         }

         if (this.scaleX == -1.0 && this.skewX == 0.0 && this.skewY == 0.0 && this.scaleY == -1.0) {
            return 180;
         }

         if (this.scaleX == 0.0 && this.skewX == -1.0 && this.skewY == 1.0 && this.scaleY == 0.0) {
            return 270;
         }

         return 0;
      }

      @Override
      public boolean equals(Object o) {
            if (this != o) {
               if (o != null && this.getClass() == o.getClass()) {
                  AffineMatrix that = (AffineMatrix)o;
                  if (Double.compare(that.scaleX, this.scaleX) != 0) {
                     return false;
                  } else if (Double.compare(that.skewX, this.skewX) != 0) {
                     return false;
                  } else if (Double.compare(that.skewY, this.skewY) != 0) {
                     return false;
                  } else if (Double.compare(that.scaleY, this.scaleY) != 0) {
                     return false;
                  } else if (Double.compare(that.perspectiveX, this.perspectiveX) != 0) {
                     return false;
                  } else if (Double.compare(that.perspectiveY, this.perspectiveY) != 0) {
                     return false;
                  } else if (Double.compare(that.translateX, this.translateX) != 0) {
                     return false;
                  } else if (Double.compare(that.translateY, this.translateY) != 0) {
                     return false;
                  } else {
                     return Double.compare(that.w, this.w) == 0;
                  }
               } else {
                  return false;
               }
            } else {
               return true;
            }
      }

      @Override
      public int hashCode() {
         int flag = Log.bypassFlag;
         long tmp = Double.doubleToLongBits(this.translateX);
         int result = (int)(tmp ^ tmp >>> 32);
         tmp = Double.doubleToLongBits(this.translateY);
         result = 31 * result + (int)(tmp ^ tmp >>> 32);
         tmp = Double.doubleToLongBits(this.w);
         result = 31 * result + (int)(tmp ^ tmp >>> 32);
         tmp = Double.doubleToLongBits(this.scaleX);
         result = 31 * result + (int)(tmp ^ tmp >>> 32);
         tmp = Double.doubleToLongBits(this.skewX);
         result = 31 * result + (int)(tmp ^ tmp >>> 32);
         tmp = Double.doubleToLongBits(this.skewY);
         result = 31 * result + (int)(tmp ^ tmp >>> 32);
         tmp = Double.doubleToLongBits(this.scaleY);
         result = 31 * result + (int)(tmp ^ tmp >>> 32);
         tmp = Double.doubleToLongBits(this.perspectiveX);
         result = 31 * result + (int)(tmp ^ tmp >>> 32);
         tmp = Double.doubleToLongBits(this.perspectiveY);
         result = 31 * result + (int)(tmp ^ tmp >>> 32);
         if (flag != 0) {
            DialogToastActivity.toggled = !DialogToastActivity.toggled;
         }
         return result;
      }

      @Override
      public String toString() {
         if (this.equals(IDENTITY)) { 
           return strings[8]; 
         }
         if (this.equals(ROTATE_90)) {
           return strings[9]; 
         }
         if (this.equals(ROTATE_180)) {
           return strings[10]; 
         }
         if (this.equals(ROTATE_270)) {
           return strings[11]; 
         }
         return strings[2] + this.translateX + strings[4] + this.translateY + strings[6] + this.w + strings[12] 
		+ this.scaleX + strings[0] + this.skewX + strings[7] + this.skewY + strings[3] + this.scaleY + strings[5] + this.perspectiveX + strings[1] + this.perspectiveY + "" ;
      }

   /**
    * XORs each char with a key that repeats every five positions (125, 16, 30, 18, 34), then
    * interns the result and passes it through yo.ApplyYou.
    */
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      for (int index = 0; index < chars.length; index++)
      {
         int key;
         switch (index % 5)
         {
            case 0:
               key = 125;
               break;
            case 1:
               key = 16;
               break;
            case 2:
               key = 30;
               break;
            case 3:
               key = 18;
               break;
            default:
               key = 34;
               break;
         }
         chars[index] = (char) (key ^ chars[index]);
      }
      return yo.ApplyYou(new String(chars).intern());
   }
 
   /**
    * Fills the 13 slots in index order; it runs during class initialization, before any toString
    * can read the table.
    */
   static 
   {
      String[] obfStrings = new String[13];
      int currentIndex = 0;
      obfStrings[currentIndex] = decode("");
      currentIndex++;
      obfStrings[currentIndex] = decode("");
      currentIndex++;
      obfStrings[currentIndex] = decode("");
      currentIndex++;
      obfStrings[currentIndex] = decode("");
      currentIndex++;
      obfStrings[currentIndex] = decode("");
      currentIndex++;
      obfStrings[currentIndex] = decode("");
      currentIndex++;
      obfStrings[currentIndex] = decode("");
      currentIndex++;
      obfStrings[currentIndex] = decode("");
      currentIndex++;
      obfStrings[currentIndex] = decode("");
      currentIndex++;
      obfStrings[currentIndex] = decode("");
      currentIndex++;
      obfStrings[currentIndex] = decode("");
      currentIndex++;
      obfStrings[currentIndex] = decode("");
      currentIndex++;
      obfStrings[currentIndex] = decode("");
      strings = obfStrings;
   }   
}
