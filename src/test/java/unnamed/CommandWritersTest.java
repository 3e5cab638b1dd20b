/*
 * Checks that the set-field, set-static-field and set-array-values commands write their fields in
 * order. Each command writes into a TaggedDataOutput, and the resulting bytes are read back with
 * TaggedDataInput in the expected order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The commands that set a field, a static field and array values write what they are given.
 */
public class CommandWritersTest {

    private static TaggedDataInput written(Command2 command) throws Exception {
        // Both stream sides are made with the same argument 8, so what is written is read back
        // with the same widths.
        TaggedDataOutput out = new TaggedDataOutput(8);
        command.writeTo(out);
        return new TaggedDataInput(out.toByteArray2(), 8);
    }

    private static void assertItem(int intValue, Item item) {
        // Checking the tag as well as the number makes a value written under another tag fail.
        assertEquals('I', item.tag);
        assertEquals(intValue, item.intValue());
    }

    @Test
    public void setFieldWritesObjectFieldAndValue() throws Exception {
        ReferenceCommand command = new ReferenceCommand().setFieldId(7).setValue(new Item((byte) 'I', 42));
        // The object id is set apart from the builder chain, yet it is written first, before the
        // field id and the tagged value.
        command.setObjectId(5);
        TaggedDataInput in = written(command);
        assertEquals(5, in.readObjectId());
        assertEquals(7, in.readFieldId());
        assertItem(42, in.readItem());
    }

    @Test
    public void setStaticFieldWritesClassFieldAndValue() throws Exception {
        ClassMirror.Writer command = new ClassMirror.Writer().setFieldId(7).setItem(new Item((byte) 'I', 42));
        command.setTypeId(5);
        TaggedDataInput in = written(command);
        assertEquals(5, in.readClassId());
        assertEquals(7, in.readFieldId());
        assertItem(42, in.readItem());
    }

    @Test
    public void setArrayValuesWritesArrayFirstIndexAndValues() throws Exception {
        SetArrayValuesCommand command = new SetArrayValuesCommand().setFirst(3).setItems(new Item[] { new Item((byte) 'I', 1), new Item((byte) 'I', 2) });
        command.setObjectId(5);
        TaggedDataInput in = written(command);
        assertEquals(5, in.readObjectId());
        // The first index 3, then the count 2 (the length of the items array), then each tagged
        // value in order.
        assertEquals(3, in.readInt());
        assertEquals(2, in.readInt());
        assertItem(1, in.readItem());
        assertItem(2, in.readItem());
    }
}
