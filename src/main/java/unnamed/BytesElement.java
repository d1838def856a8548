/*
 * Wraps a raw byte array as a non-constructed value. Encoding passes the byte 10 and the array to
 * the writer. The encoded length counts one byte, the varint size of the array length, and the
 * data. Equality and hashing compare array contents.
 */
package unnamed;

import java.io.IOException;

public class BytesElement extends ValueBase
{
	public byte[] data;

	public BytesElement(byte[] data)
	{
		this.data = data;
	}

	@Override
	public void encode(ValueWriter writer) throws IOException
	{
		writer.writeBytes((byte)10, this.data);
	}

	@Override
	public boolean isConstructed()
	{
		return false;
	}

	@Override
	public int encodedLength()
	{
		return 1 + VarintUtil.size(this.data.length) + this.data.length;
	}

	@Override
	public boolean isEqualTo(ValueBase other)
	{
		if (!(other instanceof BytesElement))
		{
			return false;
		}
		BytesElement that = (BytesElement)other;
		return ByteArrayUtil.equals(this.data, that.data);
	}

	@Override
	public int hashCode() {
		return ByteArrayUtil.hash(this.data);
	}

	public static BytesElement[] pool = new BytesElement[12];
}
