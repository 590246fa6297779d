/*
 * Holds a request's text together with either a level and a type or a payload, a signature and a
 * level, and maps the type to one of three descriptions decoded when the class loads.
 */
package com.quanotor;

public class BaseRequest
{
  private static final String[] strings = { decode(""), decode(""), decode("") };
  public String text;
  public int level;
  public int type;
  public byte[] payload;
  public byte[] signature;
  
  // Strings are stored XOR-encoded and decoded when the class loads.
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int j;
      switch (i % 5)
      {
      case 0:
        j = 108;
        break;
      case 1:
        j = 21;
        break;
      case 2:
        j = 63;
        break;
      case 3:
        j = 81;
        break;
      default:
        j = 108;
        break;
      }
      arrayOfChar[i] = (char)(j ^ arrayOfChar[i]);
    }
    return jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }
  
  /**
   * payload and signature stay null when this constructor is used.
   */
  public BaseRequest(String paramString, int paramInt1, int paramInt2)
  {
    this.text = paramString;
    this.level = paramInt1;
    this.type = paramInt2;
  }
  
  /**
   * type stays 0 with this constructor, so getTypeDescription returns strings[2].
   */
  public BaseRequest(String paramString, byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, int paramInt)
  {
    this.text = paramString;
    this.payload = paramArrayOfByte1;
    this.signature = paramArrayOfByte2;
    this.level = paramInt;
  }
  
  /**
   * Type 1 gives strings[0], type 2 gives strings[1], and any other value, including 0, gives
   * strings[2].
   */
  public String getTypeDescription()
  {
    if (this.type == 1) {
      return strings[0];
    }
    if (this.type == 2) {
      return strings[1];
    }
    return strings[2];
  }
}
