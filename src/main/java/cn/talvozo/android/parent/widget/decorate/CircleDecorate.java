/*
 * Each subclass fixes the kind number and the colour. shouldDecorate asks the shared delegate
 * about a day for that kind. decorate gives matching days a filled oval in the colour with white
 * text. The class is package-private, so only subclasses in this package use it.
 */
package cn.talvozo.android.parent.widget.decorate;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Marks the days its delegate names for one kind of record with a filled circle of that kind's
 * colour and white text.
 */
abstract class CircleDecorate implements DayViewDecorator {

    private final IDecorateDelegate delegate;
    private final int what;
    private final int color;

    CircleDecorate(IDecorateDelegate delegate, int what, int color) {
        this.delegate = delegate;
        this.what = what;
        this.color = color;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return delegate.shouldDecorate(day, what);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // A new drawable is made on each decorate call, filled with the kind's colour.
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        view.setBackgroundDrawable(circle);
        view.addSpan(new ForegroundColorSpan(Color.WHITE));
    }
}
