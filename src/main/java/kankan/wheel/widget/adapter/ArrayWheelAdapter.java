package kankan.wheel.widget.adapter;

import android.content.Context;

/**
 * Wheel adapter that is used for getting items as {@link CharSequence}s from array.
 * The array can consist of {@link CharSequence}s, numbers or any objects that have toString() method overridden
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter{

    // items
    private T items[];
    
    /**
     * Optional format used only for Integer items, e.g. "%02d" turns 5 into "05".
     */
    private String format;
    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);
        
        // setup items
        this.items = items;
    }
    
    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, T items[], String format) {
        super(context);
        
        // setup items
        this.items = items; 
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes give null instead of throwing.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }else if(item instanceof Integer) {
            	if(format!=null){
            		return String.format(format, item);
            	} else{
            		return item.toString();
            		
            	}
            }
            return item.toString();
        }
        return null;
    }

    public int getItemsCount() {
        // Throws if the array given to the constructor was null.
        return items.length;
    }
}
