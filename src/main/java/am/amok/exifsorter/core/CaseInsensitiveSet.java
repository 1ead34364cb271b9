/*
 * Keeps strings in a HashSet so that lookups ignore case: add, addLowerCase, contains and remove
 * lower-case any String argument with the default locale before delegating, so "JPG" and "jpg" end
 * up as one entry.
 */
package am.amok.exifsorter.core;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

/**
* A set of strings that ignores case by storing its entries in lower case.
*/
public class CaseInsensitiveSet extends HashSet<String>
{
	private static final long serialVersionUID = -3545617002012708542L;

	public CaseInsensitiveSet(Collection<? extends String> c)
	{
		super(c);
	}

	public CaseInsensitiveSet()
	{
		super();
	}


	@Override
	public boolean contains(Object obj)
	{
		boolean contains = false;

		// A non-String, non-null argument never matches and gives false without consulting the
		// set, while null is looked up as it is.
		if (obj instanceof String)
		{
			contains = super.contains(((String) obj).toLowerCase());
		}
		else if (obj == null)
		{
			contains = super.contains(null);
		}

		return contains;
	}

	public boolean addLowerCase(String extension)
	{
		// null is stored as null; only non-null values are lower-cased.
		return super.add((extension == null) ? null : extension.toLowerCase());
	}

	@Override
	public boolean remove(Object obj)
	{
		boolean removed = false;

		if (obj instanceof String)
		{
			removed = super.remove(((String) obj).toLowerCase());
		}
		else if (obj == null)
		{
			removed = super.remove(null);
		}

		return removed;
	}

	public static CaseInsensitiveSet of(String... values)
	{
		return new CaseInsensitiveSet(Arrays.asList(values));
	}

	@Override
	public boolean add(String extension)
	{
		return addLowerCase(extension);
	}
}
