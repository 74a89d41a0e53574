package unnamed;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Accessor interface of a protocol buffers lite message.
 */
public interface LiteMessageBuilder extends MessageLiteOrBuilder {

}
