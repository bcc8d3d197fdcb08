/*
 * Maps the core messaging and authentication interfaces to their implementing classes for
 * ServiceLocator. These cover message factory, packet source, auth result processing, auth packet
 * building, auth handling and session helping.
 */
package jd.jszt.servicelocator.mapping;

import java.util.HashMap;
import java.util.Map;

import jd.jszt.jimcore.core.AuthHandlerImpl;
import jd.jszt.jimcore.core.auth.AuthHandler;
import jd.jszt.jimcore.core.auth.AuthPacketFactory;
import jd.jszt.jimcore.core.auth.AuthResultProcessor;
import jd.jszt.jimcore.core.session.SessionHelper;
import jd.jszt.jimcore.core.session.SessionHelperImpl;
import jd.jszt.jimcore.core.tcp.core.PacketSource;
import jd.jszt.jimcore.message.MessageFactory;
import jd.jszt.jimcorewrapper.implementation.AuthFactoryImpl;
import jd.jszt.jimcorewrapper.implementation.AuthResultHandler;
import jd.jszt.jimcorewrapper.implementation.LoginMessageFactory;
import jd.jszt.jimcorewrapper.implementation.ReceivedProcessorImpl;
import jd.jszt.servicelocator.MappingProvider;

final class JimcoreMappings implements MappingProvider {

    private final Map<Class<?>, Class<?>> mappings = new HashMap<>();

    public JimcoreMappings() {
        // The implementing classes come from both the core package and the wrapper's
        // implementation package. Each must be assignable to its key and have a no-argument
        // constructor, or the first lookup of that key throws.
        mappings.put(MessageFactory.class, ReceivedProcessorImpl.class);
        mappings.put(PacketSource.class, LoginMessageFactory.class);
        mappings.put(AuthResultProcessor.class, AuthResultHandler.class);
        mappings.put(AuthPacketFactory.class, AuthFactoryImpl.class);
        mappings.put(AuthHandler.class, AuthHandlerImpl.class);
        mappings.put(SessionHelper.class, SessionHelperImpl.class);
    }

    @Override
    public final Map<Class<?>, Class<?>> getMappings() {
        return mappings;
    }

}
