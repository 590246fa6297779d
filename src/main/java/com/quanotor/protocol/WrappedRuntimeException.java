/*
 * Runtime exception that carries a cause and a detail string. It builds its message from two
 * strings decoded at class load, placed around them.
 */
package com.quanotor.protocol;

import jo.yousef.whatsapp.yo;

public class WrappedRuntimeException extends RuntimeException
{

static private final String[] strings;

static {
     // Each entry is decoded by XOR-ing every character with one of five keys, chosen by its
     // position modulo 5, and passing the result to yo.ApplyYou. getMessage puts index 1 before
     // the cause and index 0 before the detail.
     String[] startstrings = { "", "" };
     String[] decoded = new String[startstrings.length];
     char[] c;
     int length;
     int j;
     String fin;

     for (int string = 0; string < startstrings.length; string++)
     {
     c= startstrings[string].toCharArray();
     length= c.length;
     
     for(j=0;length>j;j++)
     { char e=c[j];
     switch(j%5) {        case 0:e = (char)(e^109) ;break;
     case 1:e = (char)(e^118) ;break;
     case 2:e = (char)(e^44) ;break;
     case 3:e = (char)(e^10) ;break;
     default:e = (char)(e^68) ;break;
     }  
     c[j]=e;
     }
     fin= new String(c).intern();
     fin= yo.ApplyYou(fin);
     decoded[string]=fin;
  }
     strings=decoded;
}


	private static final long serialVersionUID = 1L;
	String detail;
	/**
	 * The cause is kept in this field and returned by getWrapped; it is not passed to the
	 * superclass, so Throwable.getCause() does not report it.
	 */
	Throwable cause;
	
	public WrappedRuntimeException(Throwable cause,String detail){
		this.detail=detail;
		this.cause=cause;
	}
	
	public Throwable getWrapped(){return cause;}
	
	@Override
	public String getMessage()
	{return strings[1]+cause+strings[0]+detail;
	}
}
