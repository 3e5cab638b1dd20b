package unnamed;

import de.ralrotra.utils.Utils;
import de.schlichtherle.license.LicenseContent;

import java.util.HashMap;
import java.util.Map;

public class jx
{
    private Map commandTable;
    private Map argTable;
    private int state;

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
        
        registerPrototype(1, 1, cachedClassB == null ? (cachedClassB = loadClass("G")) : cachedClassB, cachedClassC == null ? (cachedClassC = loadClass("jl")) : cachedClassC);
        registerPrototype(1, 2, null, null);
        registerPrototype(1, 3, null, cachedClassD == null ? (cachedClassD = loadClass("iO")) : cachedClassD);
        registerPrototype(1, 4, null, cachedClassE == null ? (cachedClassE = loadClass("mE")) : cachedClassE);
        registerPrototype(1, 5, cachedClassF == null ? (cachedClassF = loadClass("sS")) : cachedClassF, null);
        
        registerPrototype(1, 6, null, null);
        registerPrototype(1, 7, cachedClassG == null ? (cachedClassG = loadClass("aJ")) : cachedClassG, cachedClassH == null ? (cachedClassH = loadClass("gW")) : cachedClassH);
        registerPrototype(1, 8, null, null);
        registerPrototype(1, 9, cachedClassI == null ? (cachedClassI = loadClass("fl")) : cachedClassI, cachedClassJ == null ? (cachedClassJ = loadClass("lN")) : cachedClassJ);
        registerPrototype(1, 10, cachedClassK == null ? (cachedClassK = loadClass("gk")) : cachedClassK, null);
        
        registerPrototype(2, 1, null, cachedClassL == null ? (cachedClassL = loadClass("uh")) : cachedClassL);
        registerPrototype(2, 2, null, cachedClassM == null ? (cachedClassM = loadClass("ph")) : cachedClassM);
        registerPrototype(2, 3, null, cachedClassN == null ? (cachedClassN = loadClass("ab")) : cachedClassN);
        registerPrototype(3, 1, cachedClassO == null ? (cachedClassO = loadClass("ic")) : cachedClassO, cachedClassP == null ? (cachedClassP = loadClass("R")) : cachedClassP);
        registerPrototype(3, 2, cachedClassO == null ? (cachedClassO = loadClass("ic")) : cachedClassO, cachedClassQ == null ? (cachedClassQ = loadClass("td")) : cachedClassQ);
        
        registerPrototype(3, 3, cachedClassO == null ? (cachedClassO = loadClass("ic")) : cachedClassO, cachedClassR == null ? (cachedClassR = loadClass("bd")) : cachedClassR);
        registerPrototype(3, 4, cachedClassO == null ? (cachedClassO = loadClass("ic")) : cachedClassO, cachedClassS == null ? (cachedClassS = loadClass("sT")) : cachedClassS);
        registerPrototype(3, 5, cachedClassO == null ? (cachedClassO = loadClass("ic")) : cachedClassO, cachedClassT == null ? (cachedClassT = loadClass("V")) : cachedClassT);
        registerPrototype(3, 6, cachedClassU == null ? (cachedClassU = loadClass("ox")) : cachedClassU, cachedClassV == null ? (cachedClassV = loadClass("pZ")) : cachedClassV);
        registerPrototype(3, 7, cachedClassO == null ? (cachedClassO = loadClass("ic")) : cachedClassO, cachedClassW == null ? (cachedClassW = loadClass("ts")) : cachedClassW);
        
        registerPrototype(3, 8, cachedClassO == null ? (cachedClassO = loadClass("ic")) : cachedClassO, cachedClassX == null ? (cachedClassX = loadClass("gx")) : cachedClassX);
        registerPrototype(3, 9, cachedClassO == null ? (cachedClassO = loadClass("ic")) : cachedClassO, cachedClassY == null ? (cachedClassY = loadClass("mj")) : cachedClassY);
        registerPrototype(3, 10, cachedClassO == null ? (cachedClassO = loadClass("ic")) : cachedClassO, cachedClassZ == null ? (cachedClassZ = loadClass("sy")) : cachedClassZ);
        registerPrototype(3, 11, cachedClassO == null ? (cachedClassO = loadClass("ic")) : cachedClassO, cachedClassCapA == null ? (cachedClassCapA = loadClass("lx")) : cachedClassCapA);
        registerPrototype(4, 1, cachedClassO == null ? (cachedClassO = loadClass("ic")) : cachedClassO, cachedClassCapB == null ? (cachedClassCapB = loadClass("ad")) : cachedClassCapB);
        
        registerPrototype(4, 2, cachedClassCapC == null ? (cachedClassCapC = loadClass("tK")) : cachedClassCapC, null);
        registerPrototype(5, 1, cachedClassCapD == null ? (cachedClassCapD = loadClass("uS")) : cachedClassCapD, cachedClassCapE == null ? (cachedClassCapE = loadClass("eM")) : cachedClassCapE);
        registerPrototype(5, 2, cachedClassCapD == null ? (cachedClassCapD = loadClass("uS")) : cachedClassCapD, cachedClassCapF == null ? (cachedClassCapF = loadClass("dF")) : cachedClassCapF);
        registerPrototype(6, 1, cachedClassK == null ? (cachedClassK = loadClass("gk")) : cachedClassK, cachedClassCapG == null ? (cachedClassCapG = loadClass("vx")) : cachedClassCapG);
        registerPrototype(6, 2, cachedClassCapH == null ? (cachedClassCapH = loadClass("im")) : cachedClassCapH, cachedClassV == null ? (cachedClassV = loadClass("pZ")) : cachedClassV);
        
        registerPrototype(6, 3, cachedClassK == null ? (cachedClassK = loadClass("gk")) : cachedClassK, cachedClassCapI == null ? (cachedClassCapI = loadClass("vc")) : cachedClassCapI);
        registerPrototype(6, 4, cachedClassCapJ == null ? (cachedClassCapJ = loadClass("tG")) : cachedClassCapJ, null);
        registerPrototype(7, 1, cachedClassK == null ? (cachedClassK = loadClass("gk")) : cachedClassK, cachedClassCapK == null ? (cachedClassCapK = loadClass("mc")) : cachedClassCapK);
        registerPrototype(8, 1, cachedClassK == null ? (cachedClassK = loadClass("gk")) : cachedClassK, cachedClassCapL == null ? (cachedClassCapL = loadClass("nL")) : cachedClassCapL);
        registerPrototype(8, 2, cachedClassK == null ? (cachedClassK = loadClass("gk")) : cachedClassK, cachedClassCapM == null ? (cachedClassCapM = loadClass("ej")) : cachedClassCapM);
        
        registerPrototype(8, 3, cachedClassK == null ? (cachedClassK = loadClass("gk")) : cachedClassK, cachedClassCapN == null ? (cachedClassCapN = loadClass("mv")) : cachedClassCapN);
        registerPrototype(8, 4, cachedClassK == null ? (cachedClassK = loadClass("gk")) : cachedClassK, cachedClassCapO == null ? (cachedClassCapO = loadClass("qn")) : cachedClassCapO);
        registerPrototype(8, 5, cachedClassK == null ? (cachedClassK = loadClass("gk")) : cachedClassK, cachedClassCapP == null ? (cachedClassCapP = loadClass("lY")) : cachedClassCapP);
        registerPrototype(8, 6, cachedClassCapQ == null ? (cachedClassCapQ = loadClass("km")) : cachedClassCapQ, cachedClassCapR == null ? (cachedClassCapR = loadClass("sq")) : cachedClassCapR);
        registerPrototype(8, 7, cachedClassK == null ? (cachedClassK = loadClass("gk")) : cachedClassK, cachedClassCapS == null ? (cachedClassCapS = loadClass("us")) : cachedClassCapS);
        
        registerPrototype(9, 1, cachedClassK == null ? (cachedClassK = loadClass("gk")) : cachedClassK, cachedClassCapT == null ? (cachedClassCapT = loadClass("lU")) : cachedClassCapT);
        registerPrototype(9, 2, cachedClassK == null ? (cachedClassK = loadClass("gk")) : cachedClassK, cachedClassCapU == null ? (cachedClassCapU = loadClass("hd")) : cachedClassCapU);
        registerPrototype(9, 3, cachedClassK == null ? (cachedClassK = loadClass("gk")) : cachedClassK, cachedClassCapV == null ? (cachedClassCapV = loadClass("lV")) : cachedClassCapV);
        registerPrototype(9, 4, cachedClassK == null ? (cachedClassK = loadClass("gk")) : cachedClassK, cachedClassCapW == null ? (cachedClassCapW = loadClass("ht")) : cachedClassCapW);
        registerPrototype(9, 5, cachedClassK == null ? (cachedClassK = loadClass("gk")) : cachedClassK, cachedClassCapX == null ? (cachedClassCapX = loadClass("nd")) : cachedClassCapX);
        
        registerPrototype(10, 1, cachedClassK == null ? (cachedClassK = loadClass("gk")) : cachedClassK, cachedClassCapY == null ? (cachedClassCapY = loadClass("up")) : cachedClassCapY);
        registerPrototype(10, 2, cachedClassCapZ == null ? (cachedClassCapZ = loadClass("oA")) : cachedClassCapZ, cachedClassAa == null ? (cachedClassAa = loadClass("vH")) : cachedClassAa);
        registerPrototype(10, 3, cachedClassAb == null ? (cachedClassAb = loadClass("ux")) : cachedClassAb, null);
        registerPrototype(11, 1, cachedClassK == null ? (cachedClassK = loadClass("gk")) : cachedClassK, cachedClassAc == null ? (cachedClassAc = loadClass("sI")) : cachedClassAc);
        registerPrototype(13, 1, cachedClassAd == null ? (cachedClassAd = loadClass("gY")) : cachedClassAd, cachedClassV == null ? (cachedClassV = loadClass("pZ")) : cachedClassV);
        
        registerPrototype(13, 2, cachedClassAe == null ? (cachedClassAe = loadClass("mB")) : cachedClassAe, cachedClassAf == null ? (cachedClassAf = loadClass("nx")) : cachedClassAf);
        registerPrototype(13, 3, cachedClassAg == null ? (cachedClassAg = loadClass("pt")) : cachedClassAg, null);
        registerPrototype(12, 1, cachedClassK == null ? (cachedClassK = loadClass("gk")) : cachedClassK, cachedClassAh == null ? (cachedClassAh = loadClass("pp")) : cachedClassAh);
        registerPrototype(14, 1, cachedClassAi == null ? (cachedClassAi = loadClass("fO")) : cachedClassAi, cachedClassAj == null ? (cachedClassAj = loadClass("ul")) : cachedClassAj);
        registerPrototype(14, 2, cachedClassAk == null ? (cachedClassAk = loadClass("gp")) : cachedClassAk, null);
        
        registerPrototype(14, 3, cachedClassAl == null ? (cachedClassAl = loadClass("hb")) : cachedClassAl, cachedClassAm == null ? (cachedClassAm = loadClass("vy")) : cachedClassAm);
        registerPrototype(14, 4, cachedClassAn == null ? (cachedClassAn = loadClass("bZ")) : cachedClassAn, null);
        registerPrototype(14, 5, cachedClassAo == null ? (cachedClassAo = loadClass("oQ")) : cachedClassAo, cachedClassAp == null ? (cachedClassAp = loadClass("gg")) : cachedClassAp);
        registerPrototype(14, 6, cachedClassAq == null ? (cachedClassAq = loadClass("hS")) : cachedClassAq, null);
        registerPrototype(15, 1, cachedClassAr == null ? (cachedClassAr = loadClass("tP")) : cachedClassAr, cachedClassAs == null ? (cachedClassAs = loadClass("cJ")) : cachedClassAs);
        
        registerPrototype(15, 2, cachedClassAt == null ? (cachedClassAt = loadClass("bE")) : cachedClassAt, null);
        registerPrototype(15, 3, cachedClassAu == null ? (cachedClassAu = loadClass("pf")) : cachedClassAu, null);
        registerPrototype(15, 4, cachedClassAv == null ? (cachedClassAv = loadClass("jY")) : cachedClassAv, null);
        registerPrototype(15, 5, cachedClassAw == null ? (cachedClassAw = loadClass("cn")) : cachedClassAw, null);
        registerPrototype(64, 1, cachedClassAx == null ? (cachedClassAx = loadClass("jH")) : cachedClassAx, null);

        // The license decides under which number command (1, 2) is created
        Object current;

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
        
        state = expected.equals((String)((LicenseContent)current).getExtra()) ? 11 : 2;
    }

    private void registerPrototype(int set, int number, Class commandClass, Class argClass)
    {
        putPrototype(commandTable, set, number, commandClass);
        putPrototype(argTable, set, number, argClass);
    }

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

    public final GridCell newCommand(int set, int number)
    {
        Command command;

        command = findPrototype(commandTable, set, number);
        if(set == 1 && number == 2)
            number = state;
        return new GridCell(set, number, (Command2)command);
    }

    public final ErrorReply newPacket(int set, int number, int kind)
    {
        if(set == 1 && number == state)
            number = 2;
        FieldReader reader = null;
        if(kind == 0)
            reader = (FieldReader)findPrototype(argTable, set, number);
        return new ErrorReply(set, number, kind, reader);
    }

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
                assert false : e.getMessage();
                return null;
            }
        return null;
    }

    // Resolves a prototype class by its name
    public static Class loadClass(String name)
    {
        try
        {
            return Class.forName(repositoryName(name));
        }
        catch(ClassNotFoundException e)
        {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }

    // The repository classes of the short names: the writers of the commands
    // and the readers of the replies, by the shape of the body (protocol.md, section 4)
    private static final String[][] repositoryNames =
    {
        { "bS", "TaggedDataOutput" },
        // writers
        { "G", "CqClosure" }, { "sS", "LongIntArrayCommand" }, { "aJ", "StringCommand" }, { "fl", "StringCommand" },
        { "gk", "BaseCommand" }, { "ic", "Location$Writer" }, { "ox", "LongArrayCommand" }, { "tK", "ClassMirror$Writer" },
        { "uS", "CodeLocationPacket" }, { "im", "LongArrayCommand" }, { "tG", "ReferenceCommand" }, { "km", "FrameRangeCommand" },
        { "oA", "DEClosure3" }, { "ux", "DEClosure5" }, { "gY", "GetValuesCommand" }, { "mB", "GetThisCommand" },
        { "pt", "SetValueCommand" }, { "fO", "CdClosure" }, { "gp", "BaseCommand" }, { "hb", "BindCommand" },
        { "bZ", "BaseCommand" }, { "oQ", "InvokeCommand" }, { "hS", "LongMessage" }, { "tP", "EventModifierCommand" },
        { "bE", "BooleanMessage" }, { "pf", "Message" }, { "jY", "LongMessage" }, { "cn", "PatternMessage" },
        { "jH", "CqClosure4" },
        // readers
        { "jl", "VersionReply" }, { "iO", "DSClosure28" }, { "mE", "LongArrayReader" }, { "gW", "DSClosure26" },
        { "lN", "LongReader" }, { "uh", "BooleanPairArrayReader" }, { "ph", "PropertiesReader" }, { "ab", "LongArrayReader" },
        { "R", "StringReader2" }, { "td", "LongReader" }, { "bd", "IntReader" }, { "sT", "MethodInfo" },
        { "V", "MethodInfo" }, { "pZ", "ValuesReply" }, { "ts", "StringReader2" }, { "gx", "DSClosure28" },
        { "mj", "IntReader" }, { "sy", "LongArrayReader" }, { "lx", "LongReader" }, { "ad", "LongReader" },
        { "eM", "VariableTable" }, { "dF", "LineInfo" }, { "vx", "DSClosure23" }, { "vc", "BooleanReader" },
        { "mc", "StringReader2" }, { "nL", "StringReader2" }, { "ej", "IntReader" }, { "mv", "LongReader" },
        { "qn", "IntReader" }, { "lY", "BooleanReader" }, { "sq", "DSClosure27" }, { "us", "IntReader" },
        { "lU", "StringReader2" }, { "hd", "LongReader" }, { "lV", "ArrayFields" }, { "ht", "IntReader" },
        { "nd", "BooleanReader" }, { "up", "IntReader" }, { "vH", "DSClosure30" }, { "sI", "DSClosure28" },
        { "pp", "DSClosure23" }, { "nx", "InvokeResult" }, { "ul", "CdClosure3" }, { "vy", "DSClosure33" },
        { "gg", "DSClosure7" }, { "cJ", "FieldReader$Reply" }
    };

    // Maps a short class name to the name of the repository class
    private static String repositoryName(String name)
    {
        if(name.equals("jx"))
            return jx.class.getName();
        for(int i = 0; i < repositoryNames.length; i++)
            if(repositoryNames[i][0].equals(name))
                return jx.class.getPackage().getName() + "." + repositoryNames[i][1];
        return name;
    }
    
    public static Class cachedClassB;
	public static Class cachedClassC;
	public static Class cachedClassD;
	public static Class cachedClassE;
	public static Class cachedClassF;
	public static Class cachedClassG;
	public static Class cachedClassH;
	public static Class cachedClassI;
	public static Class cachedClassJ;
	public static Class cachedClassK;
	public static Class cachedClassL;
	public static Class cachedClassM;
	public static Class cachedClassN;
	public static Class cachedClassO;
	public static Class cachedClassP;
	public static Class cachedClassQ;
	public static Class cachedClassR;
	public static Class cachedClassS;
	public static Class cachedClassT;
	public static Class cachedClassU;
	public static Class cachedClassV;
	public static Class cachedClassW;
	public static Class cachedClassX;
	public static Class cachedClassY;
	public static Class cachedClassZ;
	public static Class cachedClassCapA;
	public static Class cachedClassCapB;
	public static Class cachedClassCapC;
	public static Class cachedClassCapD;
	public static Class cachedClassCapE;
	public static Class cachedClassCapF;
	public static Class cachedClassCapG;
	public static Class cachedClassCapH;
	public static Class cachedClassCapI;
	public static Class cachedClassCapJ;
	public static Class cachedClassCapK;
	public static Class cachedClassCapL;
	public static Class cachedClassCapM;
	public static Class cachedClassCapN;
	public static Class cachedClassCapO;
	public static Class cachedClassCapP;
	public static Class cachedClassCapQ;
	public static Class cachedClassCapR;
	public static Class cachedClassCapS;
	public static Class cachedClassCapT;
	public static Class cachedClassCapU;
	public static Class cachedClassCapV;
	public static Class cachedClassCapW;
	public static Class cachedClassCapX;
	public static Class cachedClassCapY;
	public static Class cachedClassCapZ;
	public static Class cachedClassAa;
	public static Class cachedClassAb;
	public static Class cachedClassAc;
	public static Class cachedClassAd;
	public static Class cachedClassAe;
	public static Class cachedClassAf;
	public static Class cachedClassAg;
	public static Class cachedClassAh;
	public static Class cachedClassAi;
	public static Class cachedClassAj;
	public static Class cachedClassAk;
	public static Class cachedClassAl;
	public static Class cachedClassAm;
	public static Class cachedClassAn;
	public static Class cachedClassAo;
	public static Class cachedClassAp;
	public static Class cachedClassAq;
	public static Class cachedClassAr;
	public static Class cachedClassAs;
	public static Class cachedClassAt;
	public static Class cachedClassAu;
	public static Class cachedClassAv;
	public static Class cachedClassAw;
	public static Class cachedClassAx;
	public static final boolean assertionsOff = !(jx.cachedClassAz == null ? (jx.cachedClassAz = jx.loadClass("jx")) : jx.cachedClassAz).desiredAssertionStatus();
	public static Class cachedClassAz;
}
