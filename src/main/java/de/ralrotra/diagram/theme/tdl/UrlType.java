/*
 * Variable type that resolves a prefixed location string into a java.net.URL, either as a plain
 * address or as a classpath resource.
 */
package de.ralrotra.diagram.theme.tdl;

import java.net.MalformedURLException;
import java.net.URL;

public final class UrlType extends AbstractVariableType
{
    public static final VariableType URL = new UrlType();
    
    private UrlType()
    {
        super();
    }
    
    public Object createInstance(String value)
    throws UnsupportedOperationException, IllegalArgumentException
    {
        // value has the form "url:<address>" or "cp:<classpath resource>"
        int separator;
        // Without a colon there is no prefix to read, so the value is rejected.
        if ((separator = value.indexOf(':')) == -1)
        {
            throw new IllegalArgumentException("no URL type provided");
        }
        String urlType = value.substring(0, separator);
        String location = value.substring(separator + 1);
        URL url;
        if (urlType.equals("url"))
        {
            try
            {
                // The location must be a complete URL whose protocol the runtime knows; otherwise
                // the MalformedURLException becomes an IllegalArgumentException.
                url = new URL(location);
            }
            catch (MalformedURLException e)
            {
                throw new IllegalArgumentException(
                    new StringBuffer()
                    .append("malformed url: '")
                        .append(location)
                    .append("'")
                    .toString());
            }
        }
        else if (urlType.equals("cp"))
        {
            // Class.getResource resolves a name without a leading slash against this class's
            // package and a name like "/icons/a.png" from the classpath root; a missing resource
            // gives null and is rejected.
            if ((url = this.getClass().getResource(location)) ==
                null)
            {
                throw new IllegalArgumentException(
                    new StringBuffer()
                    .append("resource doesn't exists: '")
                        .append(location)
                    .append("'")
                    .toString());
            }
        }
        else
        {
            throw new IllegalArgumentException(
                new StringBuffer()
                .append("wrong URL type: '")
                    .append(urlType)
                .append("'")
                .toString());
        }
        return url;
    }
    
    public Class getJavaClass()
    {
        return java.net.URL.class;
    }
    
    public String getName()
    {
        return "URL";
    }
}
