/*
 * Builds the ObjectBox store builder for the app's two entities, Session and BackgroundTimer, from
 * a model assembled in code. Each entity and property gets a numeric id paired with a fixed uid.
 * These ids must match the ones Session_ and BackgroundTimer_ declare for their entity and
 * properties.
 */
package com.obnerex.community.ailtn;

import com.obnerex.community.activity.BackgroundTimer_;

import io.objectbox.BoxStore;
import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

/**
 * Starting point for working with the app's ObjectBox store: its entities and their model.
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(Session_.__INSTANCE);
        builder.entity(BackgroundTimer_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last entity id and uid repeat those of BackgroundTimer, the highest entity. No
        // indexes or relations exist, so their last ids are 0.
        modelBuilder.lastEntityId(2, 4418317712396622512L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Session");
        // lastPropertyId repeats the id and uid of endTimeMs, Session's highest property.
        entityBuilder.id(1, 7339624585178741337L).lastPropertyId(4, 3177366207417426123L);
        entityBuilder.property("id", PropertyType.Long).id(1, 5230418063915238411L).flags(PropertyFlags.ID);
        entityBuilder.property("sessionId", PropertyType.String).id(2, 8631907155627383164L);
        entityBuilder.property("startTimeMs", PropertyType.Long).id(3, 1295866405738522466L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("endTimeMs", PropertyType.Long).id(4, 3177366207417426123L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("BackgroundTimer");
        // The no-argument constructor is usable because every BackgroundTimer constructor
        // parameter has a default.
        entityBuilder.id(2, 4418317712396622512L).lastPropertyId(3, 6020547813290316759L)
                .flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 2707316383066640301L).flags(PropertyFlags.ID);
        entityBuilder.property("name", PropertyType.String).id(2, 4766134981557330919L);
        entityBuilder.property("stopTimeMs", PropertyType.Long).id(3, 6020547813290316759L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();

        return modelBuilder.build();
    }
}
