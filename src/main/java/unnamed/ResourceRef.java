/*
 * Named resource inside a Package that is read as text in the package's effective charset;
 * subclasses supply openStream. Equality compares package and name, while the hash uses the name
 * alone, which stays consistent because equal refs share a name.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public abstract class ResourceRef implements DataSource {
	public final Package packageRoot;
	public final String name;
	
	public ResourceRef(Package packageRoot, String name){
		Preconditions.requireNonNull("pckg", packageRoot);
		Preconditions.requireNonNull("name", name);
		this.packageRoot = packageRoot;
		this.name = name;
	}
	
	public final String getName() {
		return name;
	}

	public final Package getMetadata() {
		return packageRoot;
	}

	public final Reader openReader() throws IOException {
		// Uses getFallbackCharset rather than getCharset, which in EncodingHolder falls back to
		// the parent and then the platform default instead of returning null.
		return new InputStreamReader(openStream(), packageRoot.getEncodingSettings().getFallbackCharset());
	}

	@Override
	public final boolean equals(Object that) {
		if(that instanceof ResourceRef){
			ResourceRef other;
			other=(ResourceRef)that;
			
			if(this.packageRoot.equals(other.packageRoot) &&
					this.name.equals(other.name)){
				
				return true;
			}
		}
		return false;
	}

	@Override
	public final int hashCode()	{
		return name.hashCode();
	}
	
	@Override
	public String toString(){
		return name;
	}
}
