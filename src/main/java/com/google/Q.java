package com.google;

import java.io.IOException;
import java.io.InputStream;

/**
 * Message with three optional fields: 1 is a string, 2 is an int and 3 is an av message. Bits 0x1,
 * 0x2 and 0x4 of o record which of them are present.
 */
public final class Q extends M implements b
{
  private int l;
  public static aD h;
  private final hC k;
  /**
   * These values match the field numbers passed to dl in getSerializedSize and writeTo.
   */
  public static final int e = 3;
  public static final int g = 1;
  public static final int i = 2;
  private byte m = -1;
  /**
   * Holds either a String or its dc bytes. c_3 and l() convert between the two on demand.
   */
  private Object f;
  private av j;
  private int o;
  private int n = -1;
  private static final long serialVersionUID = 0L;
  private static final Q p;
  
  private Q(cr builder)
  {
    super(builder);
    this.k = builder.getUnknownFields();
  }

  Q(cr builder, gt marker)
  {
    this(builder);
  }
  
  private Q(boolean noInit)
  {
    this.k = hC.f();
  }
  
  public static Q a_16()
  {
    return p;
  }
  
  public Q n()
  {
    return p;
  }
  
  // Decodes the stored bytes lazily and caches the string when dc.c() allows it.
  public String c_3()
  {
    Object obj = this.f;
    if ((obj instanceof String)) {
      return (String)obj;
    }
    dc bytes = (dc)obj;
    String str = bytes.i();
    // The decoded string replaces the bytes only when c() is true. Otherwise each call decodes
    // again.
    if (bytes.c()) {
      this.f = str;
    }
    return str;
  }
  
  /**
   * Sets every field to its default without setting any presence bit.
   */
  private void o()
  {
    this.f = "";
    this.l = 0;
    this.j = av.a_16();
  }
  
  public static cj e()
  {
    return cj.a_22();
  }
  
  public static cj a(Q message)
  {
    return e().a(message);
  }

  public static Q a(InputStream stream, a7 extensionRegistry)
  {
    return (Q)h.b(stream, extensionRegistry);
  }
  
  public int k()
  {
    return this.l;
  }

  // Reads tagged fields until the end tag; unknown tags go to the unknown field set.
  private Q(iv input, a7 extensionRegistry)
    throws fp
  {
    o();
    boolean done = false;
    en unknownFields = hC.h();
    try
    {
      while (!done)
      {
        int tag = input.j();
        // Each tag is (field << 3) | wire type. For example, 26 = 3 << 3 | 2 is field 3,
        // length-delimited, and 16 = 2 << 3 | 0 is field 2, varint.
        switch (tag)
        {
        case 0: 
          done = true;
          break;
        case 10: 
          this.o |= 0x1;
          this.f = input.q();
          break;
        case 16:
          this.o |= 0x2;
          this.l = input.e();
          break;
        case 26:
          c4 subBuilder = null;
          // If field 3 was already read, the new value is merged into the earlier one rather than
          // replacing it.
          if ((this.o & 0x4) == 4) {
            subBuilder = this.j.e_3();
          }
          this.j = ((av)input.a(av.h, extensionRegistry));
          if (subBuilder != null)
          {
            subBuilder.a(this.j);
            this.j = subBuilder.m();
          }
          this.o |= 0x4;
          break;
        default: 
          // A false return ends parsing, as an end tag would.
          if (!a(input, unknownFields, extensionRegistry, tag)) {
            done = true;
          }
          break;
        }
      }
    }
    catch (fp ex)
    {
      throw ex.a(this);
    }
    catch (IOException ex)
    {
      throw new fp(ex.getMessage()).a(this);
    }
    finally
    {
      this.k = unknownFields.e();
      a_15();
    }
  }

  Q(iv input, a7 extensionRegistry, gt marker)
    throws fp
  {
    this(input, extensionRegistry);
  }
  
  public cj i()
  {
    return e();
  }
  
  @Override
  protected p internalGetFieldAccessorTable()
  {
    return cp.F().a(Q.class, cj.class);
  }
  
  @Override
  public final boolean isInitialized()
  {
    // Cached result: -1 means not computed yet, 0 means false and 1 means true.
    byte b = this.m;
    if (b != -1) {
      return b == 1;
    }
    if ((g()) && (!m().isInitialized()))
    {
      this.m = 0;
      return false;
    }
    this.m = 1;
    return true;
  }
  
  public cj j()
  {
    return a(this);
  }

  @Override
  public gq toBuilder()
  {
    return j();
  }
  
  public j b_3()
  {
    return this.j;
  }
  
  public dc l()
  {
    Object obj = this.f;
    if ((obj instanceof String))
    {
      dc bytes = dc.b((String)obj);
      this.f = bytes;
      return bytes;
    }
    return (dc)obj;
  }
  
  public av m()
  {
    return this.j;
  }
  
  @Override
  public gq newBuilderForType()
  {
    return i();
  }
  
  @Override
  public aD getParserForType()
  {
    return h;
  }
  
  @Override
  public int getSerializedSize()
  {
    // -1 means the size has not been computed yet. The cached value is never cleared afterwards.
    int i = this.n;
    if (i != -1) {
      return i;
    }
    i = 0;
    if ((this.o & 0x1) == 1) {
      i = 0 + dl.a(1, l());
    }
    if ((this.o & 0x2) == 2) {
      i += dl.g(2, this.l);
    }
    if ((this.o & 0x4) == 4) {
      i += dl.f(3, this.j);
    }
    i += getUnknownFields().getSerializedSize();
    this.n = i;
    return i;
  }

  @Override
  public void writeTo(dl output)
  {
    // Fills the size cache before any bytes are written.
    getSerializedSize();
    if ((this.o & 0x1) == 1) {
      output.c(1, l());
    }
    if ((this.o & 0x2) == 2) {
      output.c(2, this.l);
    }
    if ((this.o & 0x4) == 4) {
      output.c(3, this.j);
    }
    getUnknownFields().writeTo(output);
  }
  
  @Override
  protected Object writeReplace()
  {
    return super.writeReplace();
  }
  
  @Override
  public final hC getUnknownFields()
  {
    return this.k;
  }
  
  public static final bU f()
  {
    return cp.e();
  }

  protected cj a(gA parent)
  {
    return new cj(parent, null);
  }
  
  @Override
  protected gq newBuilderForType(gA parent)
  {
    return a(parent);
  }
  
  public static Q a(byte[] bytes, a7 extensionRegistry)
  {
    return (Q)h.a(bytes, extensionRegistry);
  }
  
  public static Q a(byte[] bytes)
  {
    return (Q)h.a(bytes);
  }
  
  public static Q a(InputStream stream)
  {
    return (Q)h.b(stream);
  }
  
  @Override
  public fK getDefaultInstanceForType()
  {
    return n();
  }
  
  public static Q a(dc data)
  {
    return (Q)h.a(data);
  }

  public static Q a(iv input)
  {
    return (Q)h.a(input);
  }

  public static Q a(iv input, a7 extensionRegistry)
  {
    return (Q)h.a(input, extensionRegistry);
  }

  public static Q b(InputStream stream)
  {
    return (Q)h.a(stream);
  }

  public static Q b(InputStream stream, a7 extensionRegistry)
  {
    return (Q)h.a(stream, extensionRegistry);
  }

  public static Q a(dc data, a7 extensionRegistry)
  {
    return (Q)h.a(data, extensionRegistry);
  }

  public boolean h()
  {
    return (this.o & 0x1) == 1;
  }

  public boolean d()
  {
    return (this.o & 0x2) == 2;
  }

  // Static field accessors for code outside this class.
  static int a(Q message, int value)
  {
    message.l = value;
    return value;
  }

  static av a(Q message, av value)
  {
    message.j = value;
    return value;
  }

  static Object a(Q message, Object value)
  {
    message.f = value;
    return value;
  }

  static int b(Q message, int value)
  {
    message.o = value;
    return value;
  }

  static Object b(Q message)
  {
    return message.f;
  }

  static
  {
    h = new bG();
    // The boolean constructor skips o(), so the default instance gets its defaults here.
    p = new Q(true);
    p.o();
  }

  public boolean g()
  {
    return (this.o & 0x4) == 4;
  }
}
