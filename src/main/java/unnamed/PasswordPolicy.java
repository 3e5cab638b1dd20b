/*
 * Checks that a password is at least six characters long and holds at least one letter and one
 * digit, throwing IllegalPasswordException otherwise; a lazily created shared instance is also
 * offered.
 */
package unnamed;

public final class PasswordPolicy
{
    private static PasswordPolicy instance;

    public PasswordPolicy()
    {
    }

    public static PasswordPolicy getInstance()
    {
        if(instance == null)
            instance = new PasswordPolicy();
        return instance;
    }

    public static void validatePassword(String password) throws IllegalArgumentException {

        char c;

        boolean hasLetter;
        boolean hasDigit = hasLetter = false;

        if(password == null)
            throw new IllegalPasswordException();
        int length = password.length();
        if(length < 6)
            throw new IllegalPasswordException();

        // Characters that are neither letters nor digits, such as punctuation, count toward the
        // length but satisfy neither test; "abc12" fails on length and "abcdef" fails on the
        // missing digit.
        for(int i = 0; i < length; i++)
        {
            if(Character.isLetter(c = password.charAt(i)))
                hasLetter = true;
            else if(Character.isDigit(c))
                hasDigit = true;
        }

        if(!hasLetter || !hasDigit)
            throw new IllegalPasswordException();
        else
            return;

    }
}
