/*
 * Wraps an ASN.1 sequence whose elements are read as NameEntry objects. The sequence is either
 * adopted as given or built as a two-element DER sequence from an identifier and an octet string,
 * and toASN1Primitive hands the held sequence back for encoding.
 */
package unnamed;

public class NamingSequence
    extends Asn1Encodable
{
    public Asn1Sequence  sequence;

    public static NamingSequence getInstance(
        Object  obj)
    {
        // An existing instance is returned as is, and null input gives null rather than an
        // exception.
        if (obj instanceof NamingSequence)
        {
            return (NamingSequence)obj;
        }
        else if (obj != null)
        {
            return new NamingSequence(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    public NamingSequence(
        Asn1Sequence  sequence)
    {
        this.sequence = sequence;
    }

    public NamingSequence(
            Asn1Identifier NameKey,
            Asn1OctetString nameEntryCertificateHash)
    {
        Asn1EncodableVector v = new Asn1EncodableVector();
        v.add(NameKey);
        v.add(nameEntryCertificateHash);
        // The identifier is element 0 and the hash is element 1.
        this.sequence = new DerSequence(new EncodableList(v));
    }

    public NameEntry getFirstItem() {
        // An empty sequence gives null instead of failing on index 0.
        if (sequence.objects.size() == 0) {
            return null;
        }
        return NameEntry.getInstance(this.sequence.getObjectAt(0));
    }

    public NameEntry[] getItems() {
        int size = this.sequence.objects.size();
        NameEntry[] result = new NameEntry[size];
        // Each element is converted in order; an empty sequence gives a zero-length array.
        for (int i=0; i!=size; i++) {
            result[i] = NameEntry.getInstance(this.sequence.getObjectAt(i));
        }
        return result;
    }

    public boolean hasMultipleItems() {
        return this.sequence.objects.size() > 1;
    }


    @Override
    public Asn1Object toASN1Primitive()
    {
        return this.sequence;
    }
}
