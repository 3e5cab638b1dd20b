/*
 * Maps a pair of set and command numbers to the classes that build a command and read its reply,
 * and creates packets from them. The constructor fills two nested maps, one for command classes
 * and one for reply readers, keyed first by set and then by number; a null class means that side
 * has no prototype. It then compares the license's extra text with a string decoded from
 * paramTable and stores 11 or 2 in state. newCommand sends set 1 command 2 under the number in
 * state, and newPacket maps that number back to 2 before looking up the reader.
 */
package unnamed;

import de.ralrotra.utils.Utils;
import de.schlichtherle.license.LicenseContent;

import java.util.HashMap;
import java.util.Map;

public class jx
{
    /**
     * Set number to a map of command number to command class, or to null when that pair has no
     * command prototype.
     */
    private Map commandTable;
    /**
     * Same layout as commandTable, but holding the reply reader classes that newPacket uses.
     */
    private Map argTable;
    /**
     * Wire number used in place of command 2 of set 1: 11 when the license matches or can't be
     * read, 2 otherwise.
     */
    private int state;

    /**
     * Input to LicenseKeyDecoder.decode; the decoded string is compared with the license's extra
     * field.
     */
    public static final int[] paramTable =
    {
        10, 10, 3, 6, 6, 8, 12, 1, 8, 109, 4, 9, 5, 119, 4, 100, 5, 8, 20, 12,
        1, 11, 11, 3, 13, 2, 8, 7, 7, 7, 300, 150, 2, 51, 2, 8, 6, 6, 8, 15,
        5, 7, 8, 96, 4, 19, 5, 8, 14, 2
    };


    public jx()
    {
        commandTable = new HashMap();
        argTable = new HashMap();
        
        // Each call registers both sides of one pair; registering the same pair twice fails the
        // assertion in putPrototype when assertions are enabled.
        registerPrototype(1, 1, VersionCommand.class, VersionReply.class);
        registerPrototype(1, 2, null, null);
        registerPrototype(1, 3, null, TypeListReply.class);
        registerPrototype(1, 4, null, LongArrayReader.class);
        registerPrototype(1, 5, LongIntArrayCommand.class, null);
        
        registerPrototype(1, 6, null, null);
        registerPrototype(1, 7, StringCommand.class, ClassesBySignatureReply.class);
        registerPrototype(1, 8, null, null);
        registerPrototype(1, 9, StringCommand.class, LongReader.class);
        registerPrototype(1, 10, BaseCommand.class, null);
        
        registerPrototype(2, 1, null, BooleanPairArrayReader.class);
        registerPrototype(2, 2, null, PropertiesReader.class);
        registerPrototype(2, 3, null, LongArrayReader.class);
        registerPrototype(3, 1, Location.Writer.class, StringReader2.class);
        registerPrototype(3, 2, Location.Writer.class, LongReader.class);
        
        registerPrototype(3, 3, Location.Writer.class, IntReader.class);
        registerPrototype(3, 4, Location.Writer.class, MethodInfo.class);
        registerPrototype(3, 5, Location.Writer.class, MethodInfo.class);
        registerPrototype(3, 6, LongArrayCommand.class, ValuesReply.class);
        registerPrototype(3, 7, Location.Writer.class, StringReader2.class);
        
        registerPrototype(3, 8, Location.Writer.class, TypeListReply.class);
        registerPrototype(3, 9, Location.Writer.class, IntReader.class);
        registerPrototype(3, 10, Location.Writer.class, LongArrayReader.class);
        registerPrototype(3, 11, Location.Writer.class, LongReader.class);
        registerPrototype(4, 1, Location.Writer.class, LongReader.class);
        
        registerPrototype(4, 2, ClassMirror.Writer.class, null);
        registerPrototype(5, 1, CodeLocationPacket.class, VariableTable.class);
        registerPrototype(5, 2, CodeLocationPacket.class, LineInfo.class);
        registerPrototype(6, 1, BaseCommand.class, TaggedTypeReply.class);
        registerPrototype(6, 2, LongArrayCommand.class, ValuesReply.class);
        
        registerPrototype(6, 3, BaseCommand.class, BooleanReader.class);
        registerPrototype(6, 4, ReferenceCommand.class, null);
        registerPrototype(7, 1, BaseCommand.class, StringReader2.class);
        registerPrototype(8, 1, BaseCommand.class, StringReader2.class);
        registerPrototype(8, 2, BaseCommand.class, IntReader.class);
        
        registerPrototype(8, 3, BaseCommand.class, LongReader.class);
        registerPrototype(8, 4, BaseCommand.class, IntReader.class);
        registerPrototype(8, 5, BaseCommand.class, BooleanReader.class);
        registerPrototype(8, 6, FrameRangeCommand.class, FramesReply.class);
        registerPrototype(8, 7, BaseCommand.class, IntReader.class);
        
        registerPrototype(9, 1, BaseCommand.class, StringReader2.class);
        registerPrototype(9, 2, BaseCommand.class, LongReader.class);
        registerPrototype(9, 3, BaseCommand.class, ArrayFields.class);
        registerPrototype(9, 4, BaseCommand.class, IntReader.class);
        registerPrototype(9, 5, BaseCommand.class, BooleanReader.class);
        
        registerPrototype(10, 1, BaseCommand.class, IntReader.class);
        registerPrototype(10, 2, ArrayRegionCommand.class, ArrayValuesReply.class);
        registerPrototype(10, 3, SetArrayValuesCommand.class, null);
        registerPrototype(11, 1, BaseCommand.class, TypeListReply.class);
        registerPrototype(13, 1, GetValuesCommand.class, ValuesReply.class);
        
        registerPrototype(13, 2, GetThisCommand.class, InvokeResult.class);
        registerPrototype(13, 3, SetValueCommand.class, null);
        registerPrototype(12, 1, BaseCommand.class, TaggedTypeReply.class);
        registerPrototype(14, 1, LoadLibraryCommand.class, LoadLibraryReply.class);
        registerPrototype(14, 2, BaseCommand.class, null);
        
        registerPrototype(14, 3, BindCommand.class, BindReply.class);
        registerPrototype(14, 4, BaseCommand.class, null);
        registerPrototype(14, 5, InvokeCommand.class, InvokeReply.class);
        registerPrototype(14, 6, LongMessage.class, null);
        registerPrototype(15, 1, EventModifierCommand.class, FieldReader.Reply.class);
        
        registerPrototype(15, 2, BooleanMessage.class, null);
        registerPrototype(15, 3, Message.class, null);
        registerPrototype(15, 4, LongMessage.class, null);
        registerPrototype(15, 5, PatternMessage.class, null);
        // Set 64 has only a command class, so newPacket for it with kind 0 yields a null reader.
        registerPrototype(64, 1, CompositeEventCommand.class, null);

        // The license decides under which number command (1, 2) is created
        Object current;

        // Any failure while reading the license sets state to 11 and skips the comparison.
        try
        {
            current = Utils.getInstance().getLicense();
        }
        catch(Exception e)
        {
            state = 11;
            return;
        }
        
        new LicenseKeyDecoder();
        String expected = new String(LicenseKeyDecoder.decode(paramTable));
        
        // Extra text equal to the decoded string gives 11, and any other text gives 2; a null
        // extra also gives 2, since String.equals returns false for null.
        state = expected.equals((String)((LicenseContent)current).getExtra()) ? 11 : 2;
    }

    /**
     * Both classes go under the same set and number, so newCommand and newPacket look up matching
     * entries.
     */
    private void registerPrototype(int set, int number, Class commandClass, Class argClass)
    {
        putPrototype(commandTable, set, number, commandClass);
        putPrototype(argTable, set, number, argClass);
    }

    /**
     * The inner map for a set is created on that set's first registration, and later entries for
     * the set reuse it.
     */
    private static void putPrototype(Map map, int set, int number, Class prototype)
    {
        Integer setKey = new Integer(set);
        Integer numberKey = new Integer(number);

        Map numbers = (Map)map.get(setKey);
        if(numbers == null)
        {
            numbers = new HashMap();
            map.put(setKey, numbers);
        }

        assert !numbers.containsKey(numberKey) : "already a prototype registered";
        numbers.put(numberKey, prototype);
    }

    /**
     * The prototype is looked up before the renumbering because no prototype is registered under
     * set 1, number 11; with state 11, newCommand(1, 2) builds from the entry for 2 but numbers
     * the packet 11, and every other pair keeps its number.
     */
    public final CommandPacket newCommand(int set, int number)
    {
        Command command;

        command = findPrototype(commandTable, set, number);
        if(set == 1 && number == 2)
            number = state;
        return new CommandPacket(set, number, (Command2)command);
    }

    /**
     * Reverses newCommand's renumbering: with state 11, a reply numbered (1, 11) is read as (1,
     * 2), and with state 2 nothing changes. Only kind 0 gets a reader; any other kind passes null.
     */
    public final ErrorReply newPacket(int set, int number, int kind)
    {
        if(set == 1 && number == state)
            number = 2;
        FieldReader reader = null;
        if(kind == 0)
            reader = (FieldReader)findPrototype(argTable, set, number);
        return new ErrorReply(set, number, kind, reader);
    }

    /**
     * Builds a fresh instance of the registered class through its no-argument constructor on every
     * call. With assertions off, an unknown set makes numbers null and throws
     * NullPointerException, and an unknown number returns null just like a pair registered with
     * null.
     */
    private static Command findPrototype(Map map, int set, int number)
    {
        Integer setKey = new Integer(set);
        Integer numberKey = new Integer(number);

        assert map.containsKey(setKey) : "illegal command set number (" + set + ")";

        Map numbers = (Map)map.get(setKey);

        assert numbers.containsKey(numberKey) : "illegal command number (" + number + ")";

        Class commandClass = (Class)numbers.get(numberKey);
        if(commandClass != null)
            try {
                return (Command)commandClass.newInstance();
            }
            catch(Exception e){
                // When assertions are on, a failed instantiation stops here with the exception's
                // message; when they are off, null is returned.
                assert false : e.getMessage();
                return null;
            }
        return null;
    }

	/**
	 * True when assertions are disabled for this class, read once as the class is initialised.
	 */
	public static final boolean assertionsOff = !jx.class.desiredAssertionStatus();
}
