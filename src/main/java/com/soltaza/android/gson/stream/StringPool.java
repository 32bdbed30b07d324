/*
 * Caches strings built from char-array slices in 512 fixed slots, so repeated equal slices return
 * the same String instance. A slice that lands on a slot holding a different string replaces that
 * entry.
 */
package com.soltaza.android.gson.stream;

final class StringPool
{
  private final String[] pool = new String[512];

  public String get(char[] chars, int start, int length)
  {
    int hashCode = 0;
    for (int i = start; i < start + length; i++)
    {
      hashCode = hashCode * 31 + chars[i];
    }
    // spread the hash bits before masking to the pool size
    hashCode ^= (hashCode >>> 20) ^ (hashCode >>> 12);
    hashCode ^= (hashCode >>> 7) ^ (hashCode >>> 4);

    // Subtraction binds tighter than &, so this is hash & 511. Because 512 is a power of two, the
    // mask keeps the low nine bits and gives an index from 0 to 511.
    int index = hashCode & this.pool.length - 1;
    String pooled = this.pool[index];
    if ((pooled == null) || (pooled.length() != length))
    {
      String result = new String(chars, start, length);
      this.pool[index] = result;
      return result;
    }
    for (int i = 0; i < length; i++)
    {
      if (pooled.charAt(i) != chars[(start + i)])
      {
        String result = new String(chars, start, length);
        this.pool[index] = result;
        return result;
      }
    }
    return pooled;
  }
}
