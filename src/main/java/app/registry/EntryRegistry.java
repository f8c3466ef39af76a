/*
 * Groups decoder entries under string keys and reports which output classes can be produced from a
 * given input class. getOrCreateBucket creates a key's bucket on first use and records the key
 * order, which getConverters then follows. Both methods lock the registry instance.
 */
package app.registry;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class EntryRegistry
{
    public final ArrayList<String>            keys = new ArrayList<>();
    public final HashMap<String,List<Entry<?,?>>> entriesByKey  = new HashMap<>();

    public static final class Entry<T,R>
    {
        public final Class<T>    inputType;
        public final Class<R>   outputType;
        public final ResourceDecoder<T,R> converter;

        public Entry(Class<T> in, Class<R> out, ResourceDecoder<T,R> c)
        {
            inputType  = in;
            outputType = out;
            converter  = c;
        }
    }


    /**
     * Returns the list held in the map itself, so entries added to it are seen by getConverters. A
     * repeated key is not listed twice.
     */
    public synchronized List<Entry<?,?>> getOrCreateBucket(String key)
    {
        if (!keys.contains(key))
        {
            keys.add(key);
        }

        List<Entry<?,?>> list = entriesByKey.get(key);
        if (list == null)
        {
            list = new ArrayList<>();
            entriesByKey.put(key, list);
        }

        return list;
    }

    public synchronized ArrayList getConverters(Class input, Class out)
    {
        ArrayList result = new ArrayList();

        ArrayList<String> keys = this.keys;
        for (String key : keys)
        {
            List candidateList = (List)entriesByKey.get(key);
            if (candidateList != null)
            {
                Iterator it = candidateList.iterator();
                while (it.hasNext())
                {
                    Entry e = (Entry) it.next();

                    // An entry must accept the queried input and yield something the queried
                    // output can hold. For example, an InputStream to Bitmap entry matches a
                    // FileInputStream to Object query.
                    boolean compatible =
                            e.inputType.isAssignableFrom(input)
                            &&
                            out.isAssignableFrom(e.outputType);

                    // Each output class is collected once, in key order. Only the classes are
                    // returned, not the decoders.
                    if (compatible && !result.contains(e.outputType))
                    {
                        result.add(e.outputType);
                    }
                }
            }
        }

        return result;
    }

}
