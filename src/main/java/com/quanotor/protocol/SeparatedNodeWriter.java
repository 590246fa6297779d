/*
 * Copies node output to a second place. Each call goes to a delegate NodeWriter or to an Encoder,
 * and also writes a separator plus an XML rendering of the same node to a Writer through an
 * XmlWriter. One constructor sets only the delegate and the other only the encoder. The NodeWriter
 * methods therefore need the first form, and encode needs the second.
 */
package com.quanotor.protocol;

import java.io.Writer;

public final class SeparatedNodeWriter implements NodeWriter, Encoder{
	  private final NodeWriter delegate;
	  private final Encoder encoder;
	  private final Writer output;
	  private final String separator;
	  private final NodeWriter nodeWriter;

	  public SeparatedNodeWriter(NodeWriter delegate, Writer output, String separator){
	      this.delegate = delegate;
	      this.encoder = null;
	      this.output = output;
	      // The XML writer shares output, so the separators and the XML text end up in one stream.
	      this.nodeWriter = new XmlWriter(this.output);
	      this.separator = separator;
	    }

	  public SeparatedNodeWriter(Encoder encoder, Writer output, String separator) {
	      this.delegate = null;
	      this.encoder = encoder;
	      this.output = output;
	      this.nodeWriter = new XmlWriter(this.output);
	      this.separator = separator;
	    }

	  
	public void finish() {
		try {
	      // The delegate is finished first, then the separator is written and the XML writer is
	      // finished. A failure in any step propagates unchecked.
	      this.delegate.finish();
	      this.output.write(this.separator);
	      this.nodeWriter.finish();
	    } catch (Throwable t) { throw rethrow(t); }
		
	}

	public void addListener(StreamCodec listener) {
		this.delegate.addListener(listener);
		
	}

	public void writeNode(ProtocolTreeNode node) {
		// The delegate writes first, and its exceptions propagate. Failures while writing the
		// separator or the XML copy are swallowed, so the copy can lack nodes without any sign.
		this.delegate.writeNode(node);
	    try
	    {
	      this.output.write(this.separator);
	      this.nodeWriter.writeNode(node);
	    }
	    catch (Throwable ignored)
	    {
	    }		
	}

	public void writeNodeWithCount(ProtocolTreeNode node, int count) {
		// Only the delegate receives count; the XML copy is written as a plain node.
		this.delegate.writeNodeWithCount(node, count);
	    try
	    {
	      this.output.write(this.separator);
	      this.nodeWriter.writeNode(node);
	    }
	    catch (Throwable ignored)
	    {
	    }	
	}

	public void writeNodeFlagged(ProtocolTreeNode node, boolean flag) {
		// Only the delegate receives flag; the XML copy is a plain node.
		this.delegate.writeNodeFlagged(node, flag);
	    try
	    {
	      this.output.write(this.separator);
	      this.nodeWriter.writeNode(node);
	    }
	    catch (Throwable ignored)
	    {
	    }	
	}

	public void writeTextPair(String name, String value) {
		// Unlike the node methods, this one lets errors in the XML copy propagate unchecked.
		try
	    {
	      this.delegate.writeTextPair(name, value);
	      this.output.write(this.separator);
	      this.nodeWriter.writeTextPair(name, value);
	    }
	    catch(Throwable t)
	    {
	      throw rethrow(t);
	    }	
	}

	public byte[] encode(ProtocolTreeNode node) {
		try
	    {
	      // The XML copy is written before encoding, and its errors are ignored; the returned
	      // bytes come only from encoder.
	      this.output.write(this.separator);
	      this.nodeWriter.writeNode(node);
	    }
	    catch (Throwable ignored)
	    {
	    }
	    return this.encoder.encode(node);	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
	  {
	    throw (T) t;
	  }
}
