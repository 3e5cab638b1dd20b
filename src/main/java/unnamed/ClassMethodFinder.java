package unnamed;

import com.beltavan.mirror.AbsentInformationException;
import com.beltavan.mirror.ReferenceTypeNotLoadedException;

import java.util.List;

public final class ClassMethodFinder {
	private final ProjectModel finder;
	public ClassMethodFinder(final ProjectModel finder) {
		this.finder = finder;
	}
	/**
	 * Returns the first source matching the type's name and source file, or
	 * null when the type is not loaded or nothing matches.
	 * @throws AbsentInformationException 
	 */
	public final DataSource findMatching(final ReferenceType classType) throws AbsentInformationException {
		// Read before the name, so an AbsentInformationException here reaches the caller.
		final String fileName = classType.getSourceFile();
		
		final String typeName;
		try {
			typeName = classType.getName();
		} catch (final ReferenceTypeNotLoadedException error) {
			return null;
		}
		// Package part of the name: for a.b.C the prefix is a.b; a type without a dot gives the
		// empty prefix.
		final int dot = typeName.lastIndexOf('.');
		return firstMatch(finder.findByName(fileName, dot < 0 ? "" : typeName.substring(0, dot)));
	}
	
	/**
	 * Null on an empty list, otherwise the first element.
	 */
	private static DataSource firstMatch(final List matches) {
		return matches.isEmpty()
				? null
				: (DataSource)matches.get(0);
	}
}
