/*
 * Collects everything written through the Writer API into one in-memory StringBuilder, which
 * toString returns; the append methods return this writer so calls chain, and close and flush do
 * nothing, so the writer stays usable after close.
 */
package com.rallerel.filemanager.text;

import java.io.Serializable;
import java.io.Writer;

public class StringBuilderWriter
  extends Writer
  implements Serializable
{
  private final StringBuilder builder;

  public StringBuilderWriter()
  {
    this.builder = new StringBuilder();
  }

  public StringBuilderWriter(int capacity)
  {
    this.builder = new StringBuilder(capacity);
  }

  @Override
  public Writer append(char c)
  {
    this.builder.append(c);
    return this;
  }

  @Override
  public Writer append(CharSequence sequence)
  {
    this.builder.append(sequence);
    return this;
  }

  @Override
  public Writer append(CharSequence sequence, int start, int end)
  {
    this.builder.append(sequence, start, end);
    return this;
  }

  @Override
  public void close()
  {
  }

  @Override
  public void flush()
  {
  }

  @Override
  public String toString()
  {
    return this.builder.toString();
  }

  @Override
  public void write(String str)
  {
    // A null string is skipped, whereas StringBuilder.append would add the text "null".
    if (str != null)
      this.builder.append(str);
  }

  @Override
  public void write(char[] chars, int offset, int length)
  {
    // A null array is skipped; offset and length go straight to StringBuilder, which throws if
    // they fall outside the array.
    if (chars != null)
      this.builder.append(chars, offset, length);
  }
}
