/*
 * Content producer that writes the named part's body to the given stream by delegating to
 * HttpMultipartUpload.writeBody, so the body is written only when the HTTP entity is written out.
 */
package com.quanotor;

import java.io.OutputStream;

import org.apache.http.entity.ContentProducer;

class MultipartEntityWriter
  implements ContentProducer
{
  final HttpMultipartUpload upload;
  final String name;
  
  MultipartEntityWriter(HttpMultipartUpload paramHttpMultipartUpload, String paramString)
  {
    this.upload = paramHttpMultipartUpload;
    this.name = paramString;
  }
  
  public void writeTo(OutputStream paramOutputStream)
  {
    HttpMultipartUpload.writeBody(this.upload, this.name, paramOutputStream);
  }
}
