/*
 * Encodes and decodes four protocol-buffer lite message types: SetBaseInfoReq wraps an optional
 * UserSelfBaseInfo, SetBaseInfoRsp wraps an optional UidLastedRsp, and those two carry int32,
 * string and repeated string fields. Incoming bytes go through each type's PARSER, whose stream
 * constructor reads tags until end of input and stores known fields plus raw unknown bytes in an
 * immutable message. Outgoing messages are filled in a Builder, frozen by buildPartial and written
 * by writeTo. Each type tracks field presence in a bitField0_ mask kept apart from the values, and
 * caches its encoded size after the first getSerializedSize call, which writeTo makes before
 * writing.
 */
package rennevia.im;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;

/**
 * Holder for the four message types and their read-only OrBuilder interfaces; the private
 * constructor keeps it from being instantiated, so every member is reached statically.
 */
public final class RenneViaIMSetInfo {
    private RenneViaIMSetInfo() {
    }

    /**
     * The body is empty and none of the message types here declare extensions, so passing any
     * registry leaves it unchanged; it exists so callers can register this holder the same way as
     * others.
     */
    public static void registerAllExtensions(final ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view implemented by both SetBaseInfoReq and its Builder, so code that only
     * inspects the embedded UserSelfBaseInfo can accept either an immutable message or a builder
     * still being filled.
     */
    public interface SetBaseInfoReqOrBuilder extends MessageLiteOrBuilder {
        boolean hasUserBaseInfoReq();

        UserSelfBaseInfo getUserBaseInfoReq();
    }

    /**
     * Immutable message with a single optional embedded UserSelfBaseInfo at field number 1;
     * instances come from Builder.buildPartial, from PARSER, or are the shared default instance
     * created in the static block.
     */
    public static final class SetBaseInfoReq extends GeneratedMessageLite implements SetBaseInfoReqOrBuilder {
        // Use SetBaseInfoReq.newBuilder() to construct.
        private SetBaseInfoReq(Builder builder) {
            // The superclass constructor records the builder's state; the field values themselves
            // are copied afterwards by Builder.buildPartial, which assigns them straight onto the
            // new object.
            super(builder);
            // Carries over bytes the builder collected for unrecognised tags, so fields this code
            // does not know survive a parse, modify and write round trip.
            this.unknownFields = builder.getUnknownFields();
        }

        private SetBaseInfoReq(boolean noInit) {
            // Used only by the static block to make the default instance; fields stay null here
            // and initFields fills them right after, so nothing may read the instance between
            // those two steps.
            this.unknownFields = ByteString.EMPTY;
        }

        /**
         * Shared instance with every field at its default and no presence bits; builders compare
         * against it by identity in mergeFrom to skip merging, and getters of unset embedded
         * fields return the equivalent default of the nested type.
         */
        private static final SetBaseInfoReq defaultInstance;

        public static SetBaseInfoReq getDefaultInstance() {
            return defaultInstance;
        }

        public SetBaseInfoReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Raw encoded bytes of every field whose tag the parser did not handle; writeTo appends
         * them after the known fields and getSerializedSize adds their length, so they are
         * preserved but never interpreted.
         */
        private final ByteString unknownFields;

        private SetBaseInfoReq(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Sets the embedded field to the UserSelfBaseInfo default first, so a stream that
            // never contains field 1 leaves a usable default value rather than null.
            initFields();
            // Unknown fields are re-encoded into this in-memory output as they are met, then
            // turned into one ByteString in the finally block below.
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            boolean done = false;
            try {
                while (!done) {
                    // readTag returns 0 at end of input or at the current limit; any other value
                    // packs the field number and wire type as (number << 3) | type.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            // A zero tag means the input is exhausted, which is the normal way
                            // this loop ends for a top-level message.
                            done = true;
                            break;
                        default: {
                            // Tags this class does not handle are copied into the unknown-field
                            // buffer; parseUnknownField returns false when the tag ends an
                            // enclosing group, which also ends this message.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is field 1 with wire type 2, since 1 << 3 | 2 = 10: a
                        // length-delimited embedded message.
                        case 10: {
                            UserSelfBaseInfo.Builder subBuilder = null;
                            // If field 1 was already seen earlier in the same input, the old value
                            // is kept so the new occurrence is merged into it; for example a first
                            // copy setting int32Uid to 5 and a second setting strNickname to "a"
                            // yield one value holding both.
                            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                                subBuilder = userBaseInfoReq_.toBuilder();
                            }
                            // readMessage reads the length prefix and parses exactly that many
                            // bytes with the nested type's parser, so a malformed nested message
                            // raises an error here.
                            userBaseInfoReq_ = input.readMessage(UserSelfBaseInfo.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(userBaseInfoReq_);
                                userBaseInfoReq_ = subBuilder.buildPartial();
                            }
                            // The presence bit is set only after the nested read succeeds, so a
                            // failure inside readMessage leaves hasUserBaseInfoReq reporting
                            // whatever was true before.
                            bitField0_ |= 0x00000001;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message to the exception, so Builder.mergeFrom can
                // still merge the fields read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Other I/O failures from the stream are wrapped in the protocol exception type
                // and given the partial message the same way, so callers handle a single exception
                // type.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on both success and failure: a flush error is ignored, and the inner
                // finally still assigns unknownFields so even an unfinished message has that final
                // field set.
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (java.io.IOException e) {
                } finally {
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Every static parseFrom overload and Builder.mergeFrom go through parsePartialFrom, which
         * runs the stream constructor above; the library's parseFrom wrappers check isInitialized
         * afterwards, which for this type always passes.
         */
        public static Parser<SetBaseInfoReq> PARSER =
                new AbstractParser<SetBaseInfoReq>() {
                    public SetBaseInfoReq parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new SetBaseInfoReq(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public Parser<SetBaseInfoReq> getParserForType() {
            // Lets generic library code find the parser from any instance without knowing the
            // concrete type.
            return PARSER;
        }

        /**
         * Bit 0x1 records whether field 1 was set; the getter alone cannot show this, because an
         * absent field still returns the default UserSelfBaseInfo.
         */
        private int bitField0_;
        /**
         * Field number 1 is also the number passed to writeMessage and computeMessageSize below
         * and the high part of parse tag 10.
         */
        public static final int USER_BASE_INFO_REQ_FIELD_NUMBER = 1;

        private UserSelfBaseInfo userBaseInfoReq_;

        /**
         * Tells an explicitly set default value apart from an absent field; only the presence bit
         * decides whether writeTo emits field 1.
         */
        public boolean hasUserBaseInfoReq() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public UserSelfBaseInfo getUserBaseInfoReq() {
            // Returns the UserSelfBaseInfo default instance when the field is absent, so callers
            // that need to know whether it was sent must check hasUserBaseInfoReq instead of
            // comparing contents.
            return userBaseInfoReq_;
        }

        private void initFields() {
            userBaseInfoReq_ = UserSelfBaseInfo.getDefaultInstance();
        }

        /**
         * Cache for isInitialized: -1 means not yet computed, 1 true, 0 false; this type stores
         * only 1 because none of its fields are required.
         */
        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            // After the first call the cached byte answers directly; with no required fields the
            // result cannot change.
            if (isInitialized != -1) return isInitialized == 1;
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // Fills the cached sizes of this message and of the nested one before writing, so the
            // length prefix writeMessage emits for field 1 comes from an already computed value.
            getSerializedSize();
            // Absent fields contribute no bytes at all, so an empty message with no unknown fields
            // encodes to zero bytes.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, userBaseInfoReq_);
            }
            // Unknown bytes always go after the known fields, so their position relative to field
            // 1 may differ from the order in which they arrived.
            output.writeRawBytes(unknownFields);
        }

        /**
         * Cached encoded size, -1 until first computed; field values are only assigned during
         * construction and buildPartial, before anyone asks for the size, so the cache does not go
         * stale.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Sums tag, length prefix and body of field 1 when present, plus the unknown bytes; for
         * example a nested message of 3 bytes gives 1 tag byte + 1 length byte + 3 = 5.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeMessageSize(1, userBaseInfoReq_);
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @java.lang.Override
        protected Object writeReplace()
                throws java.io.ObjectStreamException {
            // Hands Java serialization to the superclass replacement object, so instances are
            // serialized through their protocol encoding rather than by field.
            return super.writeReplace();
        }

        public static SetBaseInfoReq parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Parses one complete message from a ByteString; trailing garbage or truncated input
            // raises InvalidProtocolBufferException.
            return PARSER.parseFrom(data);
        }

        public static SetBaseInfoReq parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Same as the overload above; the registry is passed through for extensions, which no
            // type here declares.
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SetBaseInfoReq parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            // Parses the whole array as one message; bytes past the message's fields are read as
            // further fields rather than ignored.
            return PARSER.parseFrom(data);
        }

        public static SetBaseInfoReq parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SetBaseInfoReq parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            // Reads the stream to its end as one message, so it cannot be used to read several
            // messages from one stream.
            return PARSER.parseFrom(input);
        }

        public static SetBaseInfoReq parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static SetBaseInfoReq parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            // Reads a varint length prefix and then exactly that many bytes, allowing several
            // messages to sit back to back on one stream; returns null when the stream is already
            // at its end.
            return PARSER.parseDelimitedFrom(input);
        }

        public static SetBaseInfoReq parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static SetBaseInfoReq parseFrom(
                CodedInputStream input)
                throws java.io.IOException {
            // Reads from a caller-owned CodedInputStream until a zero tag or the stream's current
            // limit, so size and recursion limits are whatever the caller configured.
            return PARSER.parseFrom(input);
        }

        public static SetBaseInfoReq parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Starts from an empty builder whose fields equal the default instance and whose
            // presence bits are all clear.
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(SetBaseInfoReq prototype) {
            // Copies only the fields set on the prototype, plus its unknown bytes, into a fresh
            // builder; unset fields stay at their defaults.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            // Gives a mutable copy of this message; changes to the builder never affect this
            // instance.
            return newBuilder(this);
        }

        /**
         * Mutable counterpart of SetBaseInfoReq with its own presence mask; buildPartial snapshots
         * its state into a new message, and the builder stays usable afterwards.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        SetBaseInfoReq, Builder>
                implements SetBaseInfoReqOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            /**
             * Empty hook called by the constructor; this builder has no nested builders to create
             * eagerly.
             */
            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                // super.clear resets the collected unknown bytes; the lines below reset the field
                // and clear its presence bit so has returns false again.
                super.clear();
                userBaseInfoReq_ = UserSelfBaseInfo.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            public Builder clone() {
                // Goes through buildPartial and mergeFrom, so the copy holds the same field values
                // and unknown bytes; the embedded message object itself is shared, as messages are
                // immutable.
                return create().mergeFrom(buildPartial());
            }

            public SetBaseInfoReq getDefaultInstanceForType() {
                return SetBaseInfoReq.getDefaultInstance();
            }

            public SetBaseInfoReq build() {
                SetBaseInfoReq result = buildPartial();
                // For this type the check cannot fail, so build behaves like buildPartial and
                // never throws the uninitialized-message exception.
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public SetBaseInfoReq buildPartial() {
                SetBaseInfoReq result = new SetBaseInfoReq(this);
                // The message mask is rebuilt bit by bit from the builder's, so only bits defined
                // for the message are carried over.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // The embedded value is assigned whether or not its bit is set; when unset it is
                // the default instance, matching what the message getter would return anyway.
                result.userBaseInfoReq_ = userBaseInfoReq_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(SetBaseInfoReq other) {
                // Identity check only: a different instance with default contents is still merged,
                // which adds nothing but its unknown bytes.
                if (other == SetBaseInfoReq.getDefaultInstance()) return this;
                if (other.hasUserBaseInfoReq()) {
                    // Uses mergeUserBaseInfoReq rather than the setter, so the other message's
                    // embedded fields are combined with any already in this builder instead of
                    // replacing them.
                    mergeUserBaseInfoReq(other.getUserBaseInfoReq());
                }
                // Appends the other message's unknown bytes after this builder's, keeping both
                // sets in that order.
                this.setUnknownFields(
                        this.getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                SetBaseInfoReq parsedMessage = null;
                try {
                    // Parses into a temporary message first, then merges it, so fields already set
                    // in the builder are combined with the parsed ones rather than overwritten
                    // wholesale.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On a parse error the partly read message is taken from the exception; the
                    // finally block still merges it before the exception propagates, so the
                    // builder keeps everything read before the failure.
                    parsedMessage = (SetBaseInfoReq) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder-side presence mask; bit 0x1 means setUserBaseInfoReq, mergeUserBaseInfoReq
             * or a merge set field 1.
             */
            private int bitField0_;

            /**
             * Starts at the nested default instance, which mergeUserBaseInfoReq treats as empty
             * and replaces rather than merges into.
             */
            private UserSelfBaseInfo userBaseInfoReq_ = UserSelfBaseInfo.getDefaultInstance();

            public boolean hasUserBaseInfoReq() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public UserSelfBaseInfo getUserBaseInfoReq() {
                return userBaseInfoReq_;
            }

            public Builder setUserBaseInfoReq(UserSelfBaseInfo value) {
                // Rejects null so the field always holds a message object once set through this
                // overload.
                if (value == null) {
                    throw new NullPointerException();
                }
                // Replaces the whole embedded value, discarding any fields set on the previous
                // one, unlike mergeUserBaseInfoReq.
                userBaseInfoReq_ = value;

                bitField0_ |= 0x00000001;
                return this;
            }

            public Builder setUserBaseInfoReq(
                    UserSelfBaseInfo.Builder builderForValue) {
                // Builds the given nested builder immediately; later changes to that builder do
                // not reach this one.
                userBaseInfoReq_ = builderForValue.build();

                bitField0_ |= 0x00000001;
                return this;
            }

            public Builder mergeUserBaseInfoReq(UserSelfBaseInfo value) {
                // Merges field by field only when a non-default value is already present: fields
                // set in value overwrite, strings and ints included, and its repeated list is
                // appended; otherwise value is stored as it is.
                if (((bitField0_ & 0x00000001) == 0x00000001) &&
                        userBaseInfoReq_ != UserSelfBaseInfo.getDefaultInstance()) {
                    // For example, a current value with int32Uid 7 merged with a value setting
                    // only strCity "x" yields int32Uid 7 and strCity "x".
                    userBaseInfoReq_ =
                            UserSelfBaseInfo.newBuilder(userBaseInfoReq_).mergeFrom(value).buildPartial();
                } else {
                    userBaseInfoReq_ = value;
                }

                bitField0_ |= 0x00000001;
                return this;
            }

            public Builder clearUserBaseInfoReq() {
                // Resets to the nested default and clears the presence bit, so writeTo will omit
                // field 1.
                userBaseInfoReq_ = UserSelfBaseInfo.getDefaultInstance();

                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }
        }

        static {
            // Builds the default instance without running initFields in the constructor, then
            // fills its fields; the nested UserSelfBaseInfo default is loaded while initFields
            // runs.
            defaultInstance = new SetBaseInfoReq(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only view shared by SetBaseInfoRsp and its Builder, so readers of the embedded
     * UidLastedRsp can accept either.
     */
    public interface SetBaseInfoRspOrBuilder extends MessageLiteOrBuilder {
        boolean hasUserBaseInfoRsp();

        UidLastedRsp getUserBaseInfoRsp();
    }

    /**
     * Immutable message holding one optional embedded UidLastedRsp at field number 1; it follows
     * the same parse, build and write flow as SetBaseInfoReq with a different nested type.
     */
    public static final class SetBaseInfoRsp extends GeneratedMessageLite implements SetBaseInfoRspOrBuilder {
        // Use SetBaseInfoRsp.newBuilder() to construct.
        private SetBaseInfoRsp(Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private SetBaseInfoRsp(boolean noInit) {
            // Only the static block calls this; initFields there sets the embedded field to the
            // UidLastedRsp default.
            this.unknownFields = ByteString.EMPTY;
        }

        private static final SetBaseInfoRsp defaultInstance;

        public static SetBaseInfoRsp getDefaultInstance() {
            return defaultInstance;
        }

        public SetBaseInfoRsp getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final ByteString unknownFields;

        private SetBaseInfoRsp(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Runs before the tag loop so an input without field 1 leaves the UidLastedRsp default
            // in place.
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unrecognised tags are kept verbatim in the unknown-field buffer; a
                            // false result stops the loop at an end-group tag.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is field 1, wire type 2, so the nested UidLastedRsp arrives as a
                        // length-prefixed message.
                        case 10: {
                            UidLastedRsp.Builder subBuilder = null;
                            // A repeated field 1 in one input is merged into the earlier value;
                            // with UidLastedRsp's int fields, the later occurrence's set values
                            // win, for example int32Uid 1 then int32Uid 2 ends as 2.
                            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                                subBuilder = userBaseInfoRsp_.toBuilder();
                            }
                            userBaseInfoRsp_ = input.readMessage(UidLastedRsp.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(userBaseInfoRsp_);
                                userBaseInfoRsp_ = subBuilder.buildPartial();
                            }
                            // Marks field 1 present only after the nested message was read in
                            // full.
                            bitField0_ |= 0x00000001;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partial message is attached so a builder merging from the stream keeps what
                // was read.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (java.io.IOException e) {
                } finally {
                    // Assigned in a finally so the final unknownFields field is set even when
                    // parsing stops with an error.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Entry point used by all static parse methods and by Builder.mergeFrom; it returns the
         * message as parsed, leaving any initialization check to the caller or library wrapper.
         */
        public static Parser<SetBaseInfoRsp> PARSER =
                new AbstractParser<SetBaseInfoRsp>() {
                    public SetBaseInfoRsp parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new SetBaseInfoRsp(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public Parser<SetBaseInfoRsp> getParserForType() {
            return PARSER;
        }

        /**
         * Presence mask; bit 0x1 alone is used, for field 1.
         */
        private int bitField0_;
        public static final int USER_BASE_INFO_RSP_FIELD_NUMBER = 1;

        private UidLastedRsp userBaseInfoRsp_;

        public boolean hasUserBaseInfoRsp() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Returns the UidLastedRsp default when the field is absent, so hasUserBaseInfoRsp is the
         * only way to detect absence.
         */
        public UidLastedRsp getUserBaseInfoRsp() {
            return userBaseInfoRsp_;
        }

        private void initFields() {
            userBaseInfoRsp_ = UidLastedRsp.getDefaultInstance();
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Always true once computed, since neither this type nor UidLastedRsp has required fields.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // Computes and caches sizes first so the nested message's length prefix is ready when
            // writeMessage emits it.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, userBaseInfoRsp_);
            }
            // Unknown bytes are written last, after field 1.
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            // Cached after the first call; -1 marks not yet computed.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // computeMessageSize covers the tag, the length varint and the nested message's
                // own size; a nested UidLastedRsp with both fields set to 1 is 4 bytes, giving 1 +
                // 1 + 4 = 6.
                size += CodedOutputStream
                        .computeMessageSize(1, userBaseInfoRsp_);
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @java.lang.Override
        protected Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        public static SetBaseInfoRsp parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SetBaseInfoRsp parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SetBaseInfoRsp parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SetBaseInfoRsp parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SetBaseInfoRsp parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }

        public static SetBaseInfoRsp parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static SetBaseInfoRsp parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            // Reads a length-prefixed message so several can share one stream; returns null if the
            // stream ends before any length is read.
            return PARSER.parseDelimitedFrom(input);
        }

        public static SetBaseInfoRsp parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static SetBaseInfoRsp parseFrom(
                CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }

        public static SetBaseInfoRsp parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            // Parses from a caller-owned coded stream using its current limits.
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(SetBaseInfoRsp prototype) {
            // Copies the prototype's set field and unknown bytes into a new builder.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable builder for SetBaseInfoRsp; its bit 0x1 marks field 1 as set and is copied to
         * the message by buildPartial.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        SetBaseInfoRsp, Builder>
                implements SetBaseInfoRspOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                // Clears unknown bytes through the superclass, then the field and its presence
                // bit.
                super.clear();
                userBaseInfoRsp_ = UidLastedRsp.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            public Builder clone() {
                // The copy shares the immutable embedded UidLastedRsp but has its own presence
                // mask and unknown bytes.
                return create().mergeFrom(buildPartial());
            }

            public SetBaseInfoRsp getDefaultInstanceForType() {
                return SetBaseInfoRsp.getDefaultInstance();
            }

            public SetBaseInfoRsp build() {
                SetBaseInfoRsp result = buildPartial();
                // Cannot fail for this type; build and buildPartial return equivalent messages.
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public SetBaseInfoRsp buildPartial() {
                SetBaseInfoRsp result = new SetBaseInfoRsp(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // Assigned unconditionally; an unset field still holds the default instance.
                result.userBaseInfoRsp_ = userBaseInfoRsp_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(SetBaseInfoRsp other) {
                // Merging the default instance is skipped by identity; any other instance merges
                // its set field and unknown bytes.
                if (other == SetBaseInfoRsp.getDefaultInstance()) return this;
                if (other.hasUserBaseInfoRsp()) {
                    // Combines the nested values rather than replacing, so fields already set in
                    // this builder's UidLastedRsp survive unless the other sets them too.
                    mergeUserBaseInfoRsp(other.getUserBaseInfoRsp());
                }
                this.setUnknownFields(
                        this.getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                SetBaseInfoRsp parsedMessage = null;
                try {
                    // Parses the stream into a temporary message and merges it in the finally
                    // block, so fields read before an error are kept while the error still
                    // propagates.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SetBaseInfoRsp) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;

            private UidLastedRsp userBaseInfoRsp_ = UidLastedRsp.getDefaultInstance();

            public boolean hasUserBaseInfoRsp() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public UidLastedRsp getUserBaseInfoRsp() {
                return userBaseInfoRsp_;
            }

            public Builder setUserBaseInfoRsp(UidLastedRsp value) {
                // Null is rejected before any state changes, so a failed call leaves the builder
                // untouched.
                if (value == null) {
                    throw new NullPointerException();
                }
                userBaseInfoRsp_ = value;

                bitField0_ |= 0x00000001;
                return this;
            }

            public Builder setUserBaseInfoRsp(
                    UidLastedRsp.Builder builderForValue) {
                // Builds the passed builder now; for UidLastedRsp build always succeeds since no
                // field is required.
                userBaseInfoRsp_ = builderForValue.build();

                bitField0_ |= 0x00000001;
                return this;
            }

            public Builder mergeUserBaseInfoRsp(UidLastedRsp value) {
                // A present, non-default current value is merged field by field, set int fields in
                // value winning; an unset or default current value is simply replaced by value.
                if (((bitField0_ & 0x00000001) == 0x00000001) &&
                        userBaseInfoRsp_ != UidLastedRsp.getDefaultInstance()) {
                    userBaseInfoRsp_ =
                            UidLastedRsp.newBuilder(userBaseInfoRsp_).mergeFrom(value).buildPartial();
                } else {
                    userBaseInfoRsp_ = value;
                }

                bitField0_ |= 0x00000001;
                return this;
            }

            public Builder clearUserBaseInfoRsp() {
                // Restores the nested default and clears bit 0x1, so the field is dropped from the
                // next encoding.
                userBaseInfoRsp_ = UidLastedRsp.getDefaultInstance();

                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }
        }

        static {
            // The default instance is created and filled here, once, when the class is first used.
            defaultInstance = new SetBaseInfoRsp(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only view of the two int32 fields, implemented by UidLastedRsp and its Builder.
     */
    public interface UidLastedRspOrBuilder extends MessageLiteOrBuilder {
        boolean hasInt32Uid();

        int getInt32Uid();

        boolean hasInt32ProfileSeq();

        int getInt32ProfileSeq();
    }

    /**
     * Immutable message with two optional int32 fields, int32Uid at number 1 and int32ProfileSeq
     * at number 2, each with its own presence bit.
     */
    public static final class UidLastedRsp extends GeneratedMessageLite implements UidLastedRspOrBuilder {
        // Use UidLastedRsp.newBuilder() to construct.
        private UidLastedRsp(Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private UidLastedRsp(boolean noInit) {
            // Static-block constructor; initFields then sets both ints to 0.
            this.unknownFields = ByteString.EMPTY;
        }

        private static final UidLastedRsp defaultInstance;

        public static UidLastedRsp getDefaultInstance() {
            return defaultInstance;
        }

        public UidLastedRsp getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final ByteString unknownFields;

        private UidLastedRsp(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Starts both fields at 0 so absent fields read as 0; the presence bits, not the
            // values, show whether they were sent.
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unknown tags, including fields 1 or 2 sent with an unexpected wire
                            // type, go to the unknown buffer instead of the int fields.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 with wire type 0, since 1 << 3 | 0 = 8: a varint.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            // A later occurrence of field 1 overwrites an earlier one, so the last
                            // value in the input wins.
                            int32Uid_ = input.readInt32();
                            break;
                        }
                        // Tag 16 is field 2 with wire type 0 (2 << 3 = 16); duplicates again keep
                        // the last value.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            int32ProfileSeq_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The message returned through the exception holds whichever of the two fields
                // were read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (java.io.IOException e) {
                } finally {
                    // Unknown bytes are captured in a finally so a partial message still carries
                    // them.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Parsing always runs the stream constructor above; it never checks required fields, of
         * which this type has none.
         */
        public static Parser<UidLastedRsp> PARSER =
                new AbstractParser<UidLastedRsp>() {
                    public UidLastedRsp parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new UidLastedRsp(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public Parser<UidLastedRsp> getParserForType() {
            return PARSER;
        }

        /**
         * Bit 0x1 marks int32Uid as present and bit 0x2 marks int32ProfileSeq.
         */
        private int bitField0_;
        public static final int INT32_UID_FIELD_NUMBER = 1;
        private int int32Uid_;

        public boolean hasInt32Uid() {
            // A value of 0 that was explicitly sent reports true here, while the getter cannot
            // tell it from an absent field.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getInt32Uid() {
            return int32Uid_;
        }

        public static final int INT32_PROFILE_SEQ_FIELD_NUMBER = 2;
        private int int32ProfileSeq_;

        public boolean hasInt32ProfileSeq() {
            // Checks bit 0x2 only; int32ProfileSeq reads 0 when the bit is clear.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getInt32ProfileSeq() {
            return int32ProfileSeq_;
        }

        /**
         * Used by the parsing constructor and the static block to give both fields their 0
         * defaults.
         */
        private void initFields() {
            int32Uid_ = 0;
            int32ProfileSeq_ = 0;
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            // The cache is set to 1 on first call and every later call returns true.
            if (isInitialized != -1) return isInitialized == 1;
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // Fills the size cache before writing, as the other types do, so repeated writes reuse
            // it.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Only fields whose bit is set are emitted, field 1 before field 2, then the
                // unknown bytes.
                output.writeInt32(1, int32Uid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, int32ProfileSeq_);
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // Returns the cached value after the first call; the fields cannot change afterwards.
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // computeInt32Size counts the tag byte plus the varint; for int32Uid 150 that is 1
                // + 2 = 3 bytes, and a negative value is sign-extended to a 10-byte varint, giving
                // 11.
                size += CodedOutputStream
                        .computeInt32Size(1, int32Uid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt32Size(2, int32ProfileSeq_);
            }
            // For example int32Uid 150 and int32ProfileSeq 1 with no unknown bytes total 3 + 2 =
            // 5.
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @java.lang.Override
        protected Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        public static UidLastedRsp parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UidLastedRsp parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UidLastedRsp parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UidLastedRsp parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UidLastedRsp parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }

        public static UidLastedRsp parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static UidLastedRsp parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static UidLastedRsp parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static UidLastedRsp parseFrom(
                CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }

        public static UidLastedRsp parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // New builder with both fields 0 and no presence bits set.
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(UidLastedRsp prototype) {
            // Copies the prototype's set ints and unknown bytes into a fresh builder.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable builder for UidLastedRsp; its bits 0x1 and 0x2 mean the same as in the message
         * and are copied one for one by buildPartial.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        UidLastedRsp, Builder>
                implements UidLastedRspOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                // Resets unknown bytes through the superclass, then each field and its bit.
                super.clear();
                int32Uid_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                int32ProfileSeq_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            public Builder clone() {
                // Copies both ints, their bits and the unknown bytes into an independent builder.
                return create().mergeFrom(buildPartial());
            }

            public UidLastedRsp getDefaultInstanceForType() {
                return UidLastedRsp.getDefaultInstance();
            }

            public UidLastedRsp build() {
                UidLastedRsp result = buildPartial();
                // No required fields, so this never throws and equals buildPartial.
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public UidLastedRsp buildPartial() {
                UidLastedRsp result = new UidLastedRsp(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                // Each bit is copied separately; the values themselves are copied even when unset,
                // where they are 0.
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.int32Uid_ = int32Uid_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.int32ProfileSeq_ = int32ProfileSeq_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(UidLastedRsp other) {
                // The default instance holds nothing to merge, so it is skipped by identity.
                if (other == UidLastedRsp.getDefaultInstance()) return this;
                if (other.hasInt32Uid()) {
                    // Set values in other overwrite this builder's, unset ones leave it alone;
                    // merging int32Uid 4 into a builder with int32Uid 9 and int32ProfileSeq 2
                    // gives 4 and 2.
                    setInt32Uid(other.getInt32Uid());
                }
                if (other.hasInt32ProfileSeq()) {
                    setInt32ProfileSeq(other.getInt32ProfileSeq());
                }
                // Other's unknown bytes are appended after this builder's.
                this.setUnknownFields(
                        this.getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                UidLastedRsp parsedMessage = null;
                try {
                    // Parses into a temporary message, then merges it so set fields overwrite and
                    // others are kept.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Even on error the fields read so far are merged by the finally block before
                    // rethrowing.
                    parsedMessage = (UidLastedRsp) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder presence mask for the two int fields.
             */
            private int bitField0_;

            private int int32Uid_;

            public boolean hasInt32Uid() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public int getInt32Uid() {
                return int32Uid_;
            }

            public Builder setInt32Uid(int value) {
                // Setting 0 still sets the bit, so an explicit 0 is written to the output.
                bitField0_ |= 0x00000001;
                int32Uid_ = value;

                return this;
            }

            public Builder clearInt32Uid() {
                // Clearing drops the bit and resets the value to 0, so the field is omitted from
                // the encoding.
                bitField0_ = (bitField0_ & ~0x00000001);
                int32Uid_ = 0;

                return this;
            }

            private int int32ProfileSeq_;

            public boolean hasInt32ProfileSeq() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public int getInt32ProfileSeq() {
                return int32ProfileSeq_;
            }

            public Builder setInt32ProfileSeq(int value) {
                // Sets bit 0x2 along with the value, so the field is encoded even when value is 0.
                bitField0_ |= 0x00000002;
                int32ProfileSeq_ = value;

                return this;
            }

            public Builder clearInt32ProfileSeq() {
                // Drops bit 0x2 and resets to 0.
                bitField0_ = (bitField0_ & ~0x00000002);
                int32ProfileSeq_ = 0;

                return this;
            }
        }

        static {
            // Created once at class load; builders compare incoming messages against this instance
            // in mergeFrom.
            defaultInstance = new UidLastedRsp(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only view of all UserSelfBaseInfo fields; string fields are offered both decoded and as
     * raw UTF-8 bytes, and the repeated field as a list, a count and indexed access.
     */
    public interface UserSelfBaseInfoOrBuilder extends MessageLiteOrBuilder {
        boolean hasInt32Uid();

        int getInt32Uid();

        boolean hasStrNickname();

        String getStrNickname();

        ByteString
        getStrNicknameBytes();

        boolean hasStrAvatar();

        String getStrAvatar();

        ByteString
        getStrAvatarBytes();

        boolean hasNGen();

        int getNGen();

        boolean hasNAget();

        int getNAget();

        boolean hasInt32BirthdayYear();

        int getInt32BirthdayYear();

        boolean hasInt32BirthdayMonth();

        int getInt32BirthdayMonth();

        boolean hasInt32BirthdayDay();

        int getInt32BirthdayDay();

        boolean hasStrCountry();

        String getStrCountry();

        ByteString
        getStrCountryBytes();

        boolean hasStrCity();

        String getStrCity();

        ByteString
        getStrCityBytes();

        boolean hasStrDistrict();

        String getStrDistrict();

        ByteString
        getStrDistrictBytes();

        boolean hasStrPersonDesc();

        String getStrPersonDesc();

        ByteString
        getStrPersonDescBytes();

        boolean hasStrProfession();

        String getStrProfession();

        ByteString
        getStrProfessionBytes();

        ProtocolStringList
        getRptStrPersonImgList();

        int getRptStrPersonImgCount();

        String getRptStrPersonImg(int index);

        ByteString
        getRptStrPersonImgBytes(int index);

        boolean hasStrProvince();

        String getStrProvince();

        ByteString
        getStrProvinceBytes();
    }

    /**
     * Immutable message with fifteen fields: int32 fields, string fields stored lazily as String
     * or ByteString, and one repeated string field at number 14 that has no presence bit.
     */
    public static final class UserSelfBaseInfo extends GeneratedMessageLite implements UserSelfBaseInfoOrBuilder {
        // Use UserSelfBaseInfo.newBuilder() to construct.
        private UserSelfBaseInfo(Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private UserSelfBaseInfo(boolean noInit) {
            // Static-block constructor; initFields then fills every string with "" and the list
            // with the shared empty list.
            this.unknownFields = ByteString.EMPTY;
        }

        private static final UserSelfBaseInfo defaultInstance;

        public static UserSelfBaseInfo getDefaultInstance() {
            return defaultInstance;
        }

        public UserSelfBaseInfo getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final ByteString unknownFields;

        private UserSelfBaseInfo(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults first, so any field missing from the input reads as 0, "" or an empty list.
            initFields();
            // Local flag for the repeated field only: bit 0x2000 here means a fresh list was
            // allocated, which is unrelated to bit 0x2000 of bitField0_, used for strProvince.
            int mutable_bitField0_ = 0;
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Fields this code does not know, or known numbers with an unexpected
                            // wire type, are kept as unknown bytes.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 as a varint; the int cases 32, 40, 48, 56 and 64 are
                        // fields 4 to 8 the same way, 4 << 3 = 32 and so on.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            int32Uid_ = input.readInt32();
                            break;
                        }
                        case 18: {
                            // Tag 18 is field 2 with wire type 2 (2 << 3 | 2 = 18); the raw bytes
                            // are stored without UTF-8 decoding, which is deferred until a String
                            // getter is called.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            strNickname_ = bs;
                            break;
                        }
                        case 26: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000004;
                            strAvatar_ = bs;
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            nGen_ = input.readInt32();
                            break;
                        }
                        case 40: {
                            bitField0_ |= 0x00000010;
                            nAget_ = input.readInt32();
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000020;
                            int32BirthdayYear_ = input.readInt32();
                            break;
                        }
                        case 56: {
                            bitField0_ |= 0x00000040;
                            int32BirthdayMonth_ = input.readInt32();
                            break;
                        }
                        case 64: {
                            bitField0_ |= 0x00000080;
                            int32BirthdayDay_ = input.readInt32();
                            break;
                        }
                        case 74: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000100;
                            strCountry_ = bs;
                            break;
                        }
                        case 82: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000200;
                            strCity_ = bs;
                            break;
                        }
                        case 90: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000400;
                            strDistrict_ = bs;
                            break;
                        }
                        case 98: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000800;
                            strPersonDesc_ = bs;
                            break;
                        }
                        case 106: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00001000;
                            strProfession_ = bs;
                            break;
                        }
                        case 114: {
                            ByteString bs = input.readBytes();
                            // The first field-14 entry replaces the shared empty list with a new
                            // one; later entries append, so the list keeps wire order, for example
                            // "a" then "b" gives ["a", "b"].
                            if (!((mutable_bitField0_ & 0x00002000) == 0x00002000)) {
                                rptStrPersonImg_ = new LazyStringArrayList();
                                mutable_bitField0_ |= 0x00002000;
                            }
                            rptStrPersonImg_.add(bs);
                            break;
                        }
                        // Tag 122 is field 15 (15 << 3 | 2); its presence bit in the message is
                        // 0x2000, following field 13's 0x1000, since the repeated field takes no
                        // bit.
                        case 122: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00002000;
                            strProvince_ = bs;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs even when parsing fails, so the list held by a finished or unfinished
                // message is always an unmodifiable view.
                if (((mutable_bitField0_ & 0x00002000) == 0x00002000)) {
                    rptStrPersonImg_ = rptStrPersonImg_.getUnmodifiableView();
                }
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (java.io.IOException e) {
                } finally {
                    // Set in the finally so the unfinished message handed out by an exception also
                    // carries its unknown bytes.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Used by all static parse methods and Builder.mergeFrom; it produces the message through
         * the stream constructor with no required-field check.
         */
        public static Parser<UserSelfBaseInfo> PARSER =
                new AbstractParser<UserSelfBaseInfo>() {
                    public UserSelfBaseInfo parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new UserSelfBaseInfo(input, extensionRegistry);
                    }
                };

        @java.lang.Override
        public Parser<UserSelfBaseInfo> getParserForType() {
            return PARSER;
        }

        /**
         * Bits 0x1 to 0x1000 cover fields 1 to 13 in order, and 0x2000 covers field 15; field 14
         * has no bit, its emptiness stands in for presence.
         */
        private int bitField0_;
        public static final int INT32_UID_FIELD_NUMBER = 1;
        private int int32Uid_;

        public boolean hasInt32Uid() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getInt32Uid() {
            return int32Uid_;
        }

        public static final int STR_NICKNAME_FIELD_NUMBER = 2;
        /**
         * Holds either a String or a ByteString; the getters below swap the stored form on demand
         * without changing the value.
         */
        private Object strNickname_;

        public boolean hasStrNickname() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public String getStrNickname() {
            // When the stored form is bytes, decodes them as UTF-8 and returns the text.
            Object ref = strNickname_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                // The decoded String replaces the bytes only when they are valid UTF-8; invalid
                // bytes are kept as they are, so getStrNicknameBytes and writeTo still return
                // exactly the received bytes.
                if (bs.isValidUtf8()) {
                    strNickname_ = s;
                }
                return s;
            }
        }

        public ByteString
        getStrNicknameBytes() {
            Object ref = strNickname_;
            if (ref instanceof String) {
                // Encodes the String once and stores the bytes, so later getSerializedSize and
                // writeTo calls reuse them instead of encoding again.
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                strNickname_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int STR_AVATAR_FIELD_NUMBER = 3;
        private Object strAvatar_;

        public boolean hasStrAvatar() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * Same lazy decoding as getStrNickname: bytes become a cached String only if they are
         * valid UTF-8.
         */
        public String getStrAvatar() {
            Object ref = strAvatar_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    strAvatar_ = s;
                }
                return s;
            }
        }

        public ByteString
        getStrAvatarBytes() {
            // Same lazy encoding as getStrNicknameBytes; the stored form switches to bytes after
            // the first call.
            Object ref = strAvatar_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                strAvatar_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int NGEN_FIELD_NUMBER = 4;
        /**
         * Plain int32 field at number 4; reads 0 when bit 0x8 is clear.
         */
        private int nGen_;

        public boolean hasNGen() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public int getNGen() {
            return nGen_;
        }

        public static final int NAGET_FIELD_NUMBER = 5;
        /**
         * Plain int32 field at number 5 with presence bit 0x10.
         */
        private int nAget_;

        public boolean hasNAget() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public int getNAget() {
            return nAget_;
        }

        public static final int INT32_BIRTHDAY_YEAR_FIELD_NUMBER = 6;
        /**
         * Fields 6, 7 and 8 are independent int32 values with bits 0x20, 0x40 and 0x80; nothing
         * here checks them against each other or against any range.
         */
        private int int32BirthdayYear_;

        public boolean hasInt32BirthdayYear() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public int getInt32BirthdayYear() {
            return int32BirthdayYear_;
        }

        public static final int INT32_BIRTHDAY_MONTH_FIELD_NUMBER = 7;
        private int int32BirthdayMonth_;

        public boolean hasInt32BirthdayMonth() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        public int getInt32BirthdayMonth() {
            return int32BirthdayMonth_;
        }

        public static final int INT32_BIRTHDAY_DAY_FIELD_NUMBER = 8;
        private int int32BirthdayDay_;

        public boolean hasInt32BirthdayDay() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        public int getInt32BirthdayDay() {
            return int32BirthdayDay_;
        }

        public static final int STR_COUNTRY_FIELD_NUMBER = 9;
        private Object strCountry_;

        public boolean hasStrCountry() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        /**
         * Decodes lazily; a valid UTF-8 result is cached in place of the bytes.
         */
        public String getStrCountry() {
            Object ref = strCountry_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    strCountry_ = s;
                }
                return s;
            }
        }

        public ByteString
        getStrCountryBytes() {
            // Encodes and caches the bytes the first time; returns the stored ByteString
            // afterwards.
            Object ref = strCountry_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                strCountry_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int STR_CITY_FIELD_NUMBER = 10;
        private Object strCity_;

        public boolean hasStrCity() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        /**
         * Same String or ByteString handling as the other string fields, keyed to bit 0x200 for
         * presence.
         */
        public String getStrCity() {
            Object ref = strCity_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    strCity_ = s;
                }
                return s;
            }
        }

        public ByteString
        getStrCityBytes() {
            Object ref = strCity_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                strCity_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int STR_DISTRICT_FIELD_NUMBER = 11;
        private Object strDistrict_;

        public boolean hasStrDistrict() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }

        /**
         * Decodes the stored bytes on first call and caches the text if the bytes are valid UTF-8.
         */
        public String getStrDistrict() {
            Object ref = strDistrict_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    strDistrict_ = s;
                }
                return s;
            }
        }

        public ByteString
        getStrDistrictBytes() {
            Object ref = strDistrict_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                strDistrict_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int STR_PERSON_DESC_FIELD_NUMBER = 12;
        private Object strPersonDesc_;

        public boolean hasStrPersonDesc() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }

        /**
         * Lazy UTF-8 decoding with caching only of valid input, as for the other string fields.
         */
        public String getStrPersonDesc() {
            Object ref = strPersonDesc_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    strPersonDesc_ = s;
                }
                return s;
            }
        }

        public ByteString
        getStrPersonDescBytes() {
            Object ref = strPersonDesc_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                strPersonDesc_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int STR_PROFESSION_FIELD_NUMBER = 13;
        private Object strProfession_;

        public boolean hasStrProfession() {
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }

        /**
         * Returns the cached String, or decodes the bytes and caches the result when valid.
         */
        public String getStrProfession() {
            Object ref = strProfession_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    strProfession_ = s;
                }
                return s;
            }
        }

        public ByteString
        getStrProfessionBytes() {
            Object ref = strProfession_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                strProfession_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int RPT_STR_PERSON_IMG_FIELD_NUMBER = 14;
        /**
         * Always an unmodifiable list once the message exists: the shared empty list, a view made
         * by the parser, or a view frozen by the builder.
         */
        private LazyStringList rptStrPersonImg_;

        public ProtocolStringList
        getRptStrPersonImgList() {
            // Returns the unmodifiable list itself, so callers can read but not change the
            // message's entries.
            return rptStrPersonImg_;
        }

        public int getRptStrPersonImgCount() {
            return rptStrPersonImg_.size();
        }

        public String getRptStrPersonImg(int index) {
            // Index outside 0 to count - 1 throws from the list; elements decode lazily like the
            // single string fields.
            return rptStrPersonImg_.get(index);
        }

        public ByteString
        getRptStrPersonImgBytes(int index) {
            // Returns the element as raw bytes, which is what writeTo and getSerializedSize use.
            return rptStrPersonImg_.getByteString(index);
        }

        public static final int STR_PROVINCE_FIELD_NUMBER = 15;
        private Object strProvince_;

        // In the built message the province presence bit is 0x2000; the builder keeps it at 0x4000.
        public boolean hasStrProvince() {
            return ((bitField0_ & 0x00002000) == 0x00002000);
        }

        public String getStrProvince() {
            // Decodes lazily and caches only valid UTF-8, like the other string fields.
            Object ref = strProvince_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    strProvince_ = s;
                }
                return s;
            }
        }

        public ByteString
        getStrProvinceBytes() {
            // Caches the encoded bytes for reuse by writeTo and getSerializedSize.
            Object ref = strProvince_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                strProvince_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Used by the parsing constructor and the static block; the list is the shared empty
         * instance, so it must be replaced, never modified.
         */
        private void initFields() {
            int32Uid_ = 0;
            strNickname_ = "";
            strAvatar_ = "";
            nGen_ = 0;
            nAget_ = 0;
            int32BirthdayYear_ = 0;
            int32BirthdayMonth_ = 0;
            int32BirthdayDay_ = 0;
            strCountry_ = "";
            strCity_ = "";
            strDistrict_ = "";
            strPersonDesc_ = "";
            strProfession_ = "";
            rptStrPersonImg_ = LazyStringArrayList.EMPTY;
            strProvince_ = "";
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;
            // No required fields exist, so the cache is set to true and stays so.
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // Computes and caches the size first; this also converts every present string field to
            // bytes, so the writes below reuse those bytes.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, int32Uid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // String fields are written from their byte form, so a value received as invalid
                // UTF-8 is written back unchanged.
                output.writeBytes(2, getStrNicknameBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getStrAvatarBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(4, nGen_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeInt32(5, nAget_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeInt32(6, int32BirthdayYear_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeInt32(7, int32BirthdayMonth_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeInt32(8, int32BirthdayDay_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeBytes(9, getStrCountryBytes());
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeBytes(10, getStrCityBytes());
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeBytes(11, getStrDistrictBytes());
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                output.writeBytes(12, getStrPersonDescBytes());
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                output.writeBytes(13, getStrProfessionBytes());
            }
            // Every list entry becomes its own field-14 record in list order, with no presence
            // check; an empty list writes nothing.
            for (int i = 0; i < rptStrPersonImg_.size(); i++) {
                output.writeBytes(14, rptStrPersonImg_.getByteString(i));
            }
            // Field 15 is written after the list so fields appear in number order; bit 0x2000 here
            // is the message's province bit.
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                output.writeBytes(15, getStrProvinceBytes());
            }
            // Unknown bytes always follow all known fields.
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // The cached value is returned after the first call; the encoded bytes cached by the
            // string getters keep later writes consistent with it.
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Tag plus varint; an int32 value of 1 costs 2 bytes, while a negative one costs
                // 11 because it is sign-extended to 64 bits.
                size += CodedOutputStream
                        .computeInt32Size(1, int32Uid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // computeBytesSize counts the tag byte, the length varint and the bytes; a
                // nickname "ab" costs 1 + 1 + 2 = 4.
                size += CodedOutputStream
                        .computeBytesSize(2, getStrNicknameBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getStrAvatarBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeInt32Size(4, nGen_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeInt32Size(5, nAget_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeInt32Size(6, int32BirthdayYear_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeInt32Size(7, int32BirthdayMonth_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream
                        .computeInt32Size(8, int32BirthdayDay_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += CodedOutputStream
                        .computeBytesSize(9, getStrCountryBytes());
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += CodedOutputStream
                        .computeBytesSize(10, getStrCityBytes());
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += CodedOutputStream
                        .computeBytesSize(11, getStrDistrictBytes());
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                size += CodedOutputStream
                        .computeBytesSize(12, getStrPersonDescBytes());
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                size += CodedOutputStream
                        .computeBytesSize(13, getStrProfessionBytes());
            }
            {
                // Sums each entry's length prefix and bytes without tags; the tags are added once
                // per entry below.
                int dataSize = 0;
                for (int i = 0; i < rptStrPersonImg_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeBytesSizeNoTag(rptStrPersonImg_.getByteString(i));
                }
                size += dataSize;
                // Tag 114 is below 128, so each entry's tag takes one byte; for ["ab", "c"] the
                // data is 3 + 2 = 5, plus 2 tag bytes, giving 7.
                size += 1 * getRptStrPersonImgList().size();
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                size += CodedOutputStream
                        .computeBytesSize(15, getStrProvinceBytes());
            }
            // Unknown bytes are added last and the total is cached for writeTo and later calls.
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @java.lang.Override
        protected Object writeReplace()
                throws java.io.ObjectStreamException {
            // Defers Java serialization to the superclass replacement object.
            return super.writeReplace();
        }

        public static UserSelfBaseInfo parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Parses one whole UserSelfBaseInfo from a ByteString; malformed input throws
            // InvalidProtocolBufferException.
            return PARSER.parseFrom(data);
        }

        public static UserSelfBaseInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UserSelfBaseInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            // Parses a byte array as a single message, reading every byte as fields.
            return PARSER.parseFrom(data);
        }

        public static UserSelfBaseInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UserSelfBaseInfo parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }

        public static UserSelfBaseInfo parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static UserSelfBaseInfo parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            // Reads one length-prefixed UserSelfBaseInfo, allowing several on a stream; null when
            // the stream is already at its end.
            return PARSER.parseDelimitedFrom(input);
        }

        public static UserSelfBaseInfo parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static UserSelfBaseInfo parseFrom(
                CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }

        public static UserSelfBaseInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Fresh builder with defaults, an empty shared list and no presence bits.
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(UserSelfBaseInfo prototype) {
            // Copies every set field, the list entries and unknown bytes from the prototype.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable builder for UserSelfBaseInfo; its presence bits differ from the message: 0x2000
         * marks a privately owned list and 0x4000 marks strProvince, and buildPartial translates
         * them.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        UserSelfBaseInfo, Builder>
                implements UserSelfBaseInfoOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                // super.clear drops unknown bytes; each field is then reset with its bit,
                // including the list ownership bit 0x2000 and the province bit 0x4000.
                super.clear();
                int32Uid_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                strNickname_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                strAvatar_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                nGen_ = 0;
                bitField0_ = (bitField0_ & ~0x00000008);
                nAget_ = 0;
                bitField0_ = (bitField0_ & ~0x00000010);
                int32BirthdayYear_ = 0;
                bitField0_ = (bitField0_ & ~0x00000020);
                int32BirthdayMonth_ = 0;
                bitField0_ = (bitField0_ & ~0x00000040);
                int32BirthdayDay_ = 0;
                bitField0_ = (bitField0_ & ~0x00000080);
                strCountry_ = "";
                bitField0_ = (bitField0_ & ~0x00000100);
                strCity_ = "";
                bitField0_ = (bitField0_ & ~0x00000200);
                strDistrict_ = "";
                bitField0_ = (bitField0_ & ~0x00000400);
                strPersonDesc_ = "";
                bitField0_ = (bitField0_ & ~0x00000800);
                strProfession_ = "";
                bitField0_ = (bitField0_ & ~0x00001000);
                // Returns to the shared empty list and drops ownership, so the next add allocates
                // a new copy.
                rptStrPersonImg_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00002000);
                strProvince_ = "";
                bitField0_ = (bitField0_ & ~0x00004000);
                return this;
            }

            public Builder clone() {
                // Passes through buildPartial, which freezes this builder's list and drops its
                // ownership bit; both builders then copy the list before their next change.
                return create().mergeFrom(buildPartial());
            }

            public UserSelfBaseInfo getDefaultInstanceForType() {
                return UserSelfBaseInfo.getDefaultInstance();
            }

            public UserSelfBaseInfo build() {
                UserSelfBaseInfo result = buildPartial();
                // Never throws for this type, as no field is required.
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public UserSelfBaseInfo buildPartial() {
                UserSelfBaseInfo result = new UserSelfBaseInfo(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                // Bits for fields 1 to 13 copy one for one, since they use the same positions in
                // builder and message.
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.int32Uid_ = int32Uid_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.strNickname_ = strNickname_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.strAvatar_ = strAvatar_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.nGen_ = nGen_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.nAget_ = nAget_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.int32BirthdayYear_ = int32BirthdayYear_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.int32BirthdayMonth_ = int32BirthdayMonth_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.int32BirthdayDay_ = int32BirthdayDay_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.strCountry_ = strCountry_;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.strCity_ = strCity_;
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000400;
                }
                result.strDistrict_ = strDistrict_;
                if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
                    to_bitField0_ |= 0x00000800;
                }
                result.strPersonDesc_ = strPersonDesc_;
                if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
                    to_bitField0_ |= 0x00001000;
                }
                result.strProfession_ = strProfession_;
                // If this builder owns its list, the list is frozen into an unmodifiable view and
                // ownership is dropped, so a later add in the builder copies instead of changing
                // the list the new message holds.
                if (((bitField0_ & 0x00002000) == 0x00002000)) {
                    rptStrPersonImg_ = rptStrPersonImg_.getUnmodifiableView();
                    bitField0_ = (bitField0_ & ~0x00002000);
                }
                result.rptStrPersonImg_ = rptStrPersonImg_;
                // Builder bit 0x4000 becomes message bit 0x2000; for example a builder mask of
                // 0x4001 (uid and province set) yields a message mask of 0x2001.
                if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
                    to_bitField0_ |= 0x00002000;
                }
                result.strProvince_ = strProvince_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(UserSelfBaseInfo other) {
                // Only the exact default instance is skipped; any other message is merged even if
                // its contents are defaults.
                if (other == UserSelfBaseInfo.getDefaultInstance()) return this;
                if (other.hasInt32Uid()) {
                    // Int fields set in other overwrite this builder's through the setters, which
                    // also set the bits.
                    setInt32Uid(other.getInt32Uid());
                }
                if (other.hasStrNickname()) {
                    bitField0_ |= 0x00000002;
                    // Copies other's stored object directly, String or ByteString, so no UTF-8
                    // conversion happens during the merge.
                    strNickname_ = other.strNickname_;

                }
                if (other.hasStrAvatar()) {
                    bitField0_ |= 0x00000004;
                    strAvatar_ = other.strAvatar_;

                }
                if (other.hasNGen()) {
                    setNGen(other.getNGen());
                }
                if (other.hasNAget()) {
                    setNAget(other.getNAget());
                }
                if (other.hasInt32BirthdayYear()) {
                    setInt32BirthdayYear(other.getInt32BirthdayYear());
                }
                if (other.hasInt32BirthdayMonth()) {
                    setInt32BirthdayMonth(other.getInt32BirthdayMonth());
                }
                if (other.hasInt32BirthdayDay()) {
                    setInt32BirthdayDay(other.getInt32BirthdayDay());
                }
                if (other.hasStrCountry()) {
                    bitField0_ |= 0x00000100;
                    strCountry_ = other.strCountry_;

                }
                if (other.hasStrCity()) {
                    bitField0_ |= 0x00000200;
                    strCity_ = other.strCity_;

                }
                if (other.hasStrDistrict()) {
                    bitField0_ |= 0x00000400;
                    strDistrict_ = other.strDistrict_;

                }
                if (other.hasStrPersonDesc()) {
                    bitField0_ |= 0x00000800;
                    strPersonDesc_ = other.strPersonDesc_;

                }
                if (other.hasStrProfession()) {
                    bitField0_ |= 0x00001000;
                    strProfession_ = other.strProfession_;

                }
                // Emptiness decides, since the list has no presence bit; entries from other are
                // appended after existing ones, for example ["a"] merged with ["b", "c"] gives
                // ["a", "b", "c"].
                if (!other.rptStrPersonImg_.isEmpty()) {
                    if (rptStrPersonImg_.isEmpty()) {
                        // When this builder's list is empty it shares other's unmodifiable list
                        // and clears ownership, so any later change copies it first.
                        rptStrPersonImg_ = other.rptStrPersonImg_;
                        bitField0_ = (bitField0_ & ~0x00002000);
                    } else {
                        // A shared list is copied before appending, so neither other nor an
                        // earlier built message sees the new entries.
                        ensureRptStrPersonImgIsMutable();
                        rptStrPersonImg_.addAll(other.rptStrPersonImg_);
                    }

                }
                if (other.hasStrProvince()) {
                    // Province uses the builder's bit 0x4000, not the message's 0x2000.
                    bitField0_ |= 0x00004000;
                    strProvince_ = other.strProvince_;

                }
                // Other's unknown bytes are appended after this builder's.
                this.setUnknownFields(
                        this.getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                UserSelfBaseInfo parsedMessage = null;
                try {
                    // Parses into a temporary message and merges it, so this builder's existing
                    // entries and fields are combined with the parsed ones.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Fields read before a failure are still merged by the finally block, then the
                    // exception propagates.
                    parsedMessage = (UserSelfBaseInfo) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Bits 0x1 to 0x1000 mirror the message; 0x2000 is list ownership and 0x4000 is
             * strProvince presence.
             */
            private int bitField0_;

            private int int32Uid_;

            public boolean hasInt32Uid() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public int getInt32Uid() {
                return int32Uid_;
            }

            public Builder setInt32Uid(int value) {
                // Sets the bit before the value; an explicit 0 is therefore encoded.
                bitField0_ |= 0x00000001;
                int32Uid_ = value;

                return this;
            }

            public Builder clearInt32Uid() {
                bitField0_ = (bitField0_ & ~0x00000001);
                int32Uid_ = 0;

                return this;
            }

            /**
             * Holds a String or ByteString like the message field; starts as "" with its bit
             * clear.
             */
            private Object strNickname_ = "";

            public boolean hasStrNickname() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public String getStrNickname() {
                Object ref = strNickname_;
                // Bytes are decoded on read; the String replaces them only when they are valid
                // UTF-8, so invalid input keeps its exact bytes.
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    if (((ByteString) ref).isValidUtf8()) {
                        strNickname_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getStrNicknameBytes() {
                // Encodes and stores the bytes on first call; later calls return the stored
                // ByteString.
                Object ref = strNickname_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    strNickname_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setStrNickname(
                    String value) {
                // Null is rejected before the bit or value changes.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                strNickname_ = value;

                return this;
            }

            public Builder clearStrNickname() {
                bitField0_ = (bitField0_ & ~0x00000002);
                // Resets to the default instance's value, which is "", and clears the presence bit
                // so the field is not written.
                strNickname_ = getDefaultInstance().getStrNickname();

                return this;
            }

            /**
             * Accepts any bytes, including invalid UTF-8; getStrNickname will then decode them on
             * every call without caching the result.
             */
            public Builder setStrNicknameBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                strNickname_ = value;

                return this;
            }

            private Object strAvatar_ = "";

            public boolean hasStrAvatar() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * Decodes on demand and caches only a valid UTF-8 result.
             */
            public String getStrAvatar() {
                Object ref = strAvatar_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    if (((ByteString) ref).isValidUtf8()) {
                        strAvatar_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getStrAvatarBytes() {
                Object ref = strAvatar_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    strAvatar_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Sets bit 0x4 and stores the String as given; encoding to bytes is deferred until the
             * bytes are needed.
             */
            public Builder setStrAvatar(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                strAvatar_ = value;

                return this;
            }

            public Builder clearStrAvatar() {
                bitField0_ = (bitField0_ & ~0x00000004);
                strAvatar_ = getDefaultInstance().getStrAvatar();

                return this;
            }

            /**
             * Stores raw bytes and sets bit 0x4; the bytes are written to output unchanged.
             */
            public Builder setStrAvatarBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                strAvatar_ = value;

                return this;
            }

            private int nGen_;

            public boolean hasNGen() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public int getNGen() {
                return nGen_;
            }

            /**
             * Sets bit 0x8 with the value; clearNGen below reverses both.
             */
            public Builder setNGen(int value) {
                bitField0_ |= 0x00000008;
                nGen_ = value;

                return this;
            }

            public Builder clearNGen() {
                bitField0_ = (bitField0_ & ~0x00000008);
                nGen_ = 0;

                return this;
            }

            private int nAget_;

            public boolean hasNAget() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            public int getNAget() {
                return nAget_;
            }

            /**
             * Sets bit 0x10 with the value, so even 0 is encoded.
             */
            public Builder setNAget(int value) {
                bitField0_ |= 0x00000010;
                nAget_ = value;

                return this;
            }

            public Builder clearNAget() {
                bitField0_ = (bitField0_ & ~0x00000010);
                nAget_ = 0;

                return this;
            }

            private int int32BirthdayYear_;

            public boolean hasInt32BirthdayYear() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            public int getInt32BirthdayYear() {
                return int32BirthdayYear_;
            }

            /**
             * Any int is accepted for fields 6, 7 and 8; nothing checks ranges or combinations.
             */
            public Builder setInt32BirthdayYear(int value) {
                bitField0_ |= 0x00000020;
                int32BirthdayYear_ = value;

                return this;
            }

            public Builder clearInt32BirthdayYear() {
                bitField0_ = (bitField0_ & ~0x00000020);
                int32BirthdayYear_ = 0;

                return this;
            }

            private int int32BirthdayMonth_;

            public boolean hasInt32BirthdayMonth() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            public int getInt32BirthdayMonth() {
                return int32BirthdayMonth_;
            }

            public Builder setInt32BirthdayMonth(int value) {
                bitField0_ |= 0x00000040;
                int32BirthdayMonth_ = value;

                return this;
            }

            public Builder clearInt32BirthdayMonth() {
                bitField0_ = (bitField0_ & ~0x00000040);
                int32BirthdayMonth_ = 0;

                return this;
            }

            private int int32BirthdayDay_;

            public boolean hasInt32BirthdayDay() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            public int getInt32BirthdayDay() {
                return int32BirthdayDay_;
            }

            public Builder setInt32BirthdayDay(int value) {
                bitField0_ |= 0x00000080;
                int32BirthdayDay_ = value;

                return this;
            }

            public Builder clearInt32BirthdayDay() {
                bitField0_ = (bitField0_ & ~0x00000080);
                int32BirthdayDay_ = 0;

                return this;
            }

            private Object strCountry_ = "";

            public boolean hasStrCountry() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            /**
             * Same lazy decoding as the other builder string getters, keyed to bit 0x100.
             */
            public String getStrCountry() {
                Object ref = strCountry_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    if (((ByteString) ref).isValidUtf8()) {
                        strCountry_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getStrCountryBytes() {
                Object ref = strCountry_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    strCountry_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Null is rejected; the String is stored and encoded only when bytes are first needed.
             */
            public Builder setStrCountry(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                strCountry_ = value;

                return this;
            }

            /**
             * Clears bit 0x100 and resets to "".
             */
            public Builder clearStrCountry() {
                bitField0_ = (bitField0_ & ~0x00000100);
                strCountry_ = getDefaultInstance().getStrCountry();

                return this;
            }

            public Builder setStrCountryBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                strCountry_ = value;

                return this;
            }

            private Object strCity_ = "";

            public boolean hasStrCity() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            public String getStrCity() {
                Object ref = strCity_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    if (((ByteString) ref).isValidUtf8()) {
                        strCity_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getStrCityBytes() {
                Object ref = strCity_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    strCity_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Sets bit 0x200 and stores the String.
             */
            public Builder setStrCity(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000200;
                strCity_ = value;

                return this;
            }

            public Builder clearStrCity() {
                bitField0_ = (bitField0_ & ~0x00000200);
                strCity_ = getDefaultInstance().getStrCity();

                return this;
            }

            /**
             * Stores raw bytes as given, so any byte sequence can be sent.
             */
            public Builder setStrCityBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000200;
                strCity_ = value;

                return this;
            }

            private Object strDistrict_ = "";

            public boolean hasStrDistrict() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }

            public String getStrDistrict() {
                Object ref = strDistrict_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    if (((ByteString) ref).isValidUtf8()) {
                        strDistrict_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getStrDistrictBytes() {
                Object ref = strDistrict_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    strDistrict_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Sets bit 0x400 and stores the String as given.
             */
            public Builder setStrDistrict(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000400;
                strDistrict_ = value;

                return this;
            }

            public Builder clearStrDistrict() {
                bitField0_ = (bitField0_ & ~0x00000400);
                strDistrict_ = getDefaultInstance().getStrDistrict();

                return this;
            }

            public Builder setStrDistrictBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000400;
                strDistrict_ = value;

                return this;
            }

            private Object strPersonDesc_ = "";

            public boolean hasStrPersonDesc() {
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }

            public String getStrPersonDesc() {
                Object ref = strPersonDesc_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    if (((ByteString) ref).isValidUtf8()) {
                        strPersonDesc_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getStrPersonDescBytes() {
                Object ref = strPersonDesc_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    strPersonDesc_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Sets bit 0x800 and stores the String.
             */
            public Builder setStrPersonDesc(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000800;
                strPersonDesc_ = value;

                return this;
            }

            public Builder clearStrPersonDesc() {
                bitField0_ = (bitField0_ & ~0x00000800);
                strPersonDesc_ = getDefaultInstance().getStrPersonDesc();

                return this;
            }

            public Builder setStrPersonDescBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000800;
                strPersonDesc_ = value;

                return this;
            }

            private Object strProfession_ = "";

            public boolean hasStrProfession() {
                return ((bitField0_ & 0x00001000) == 0x00001000);
            }

            public String getStrProfession() {
                Object ref = strProfession_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    if (((ByteString) ref).isValidUtf8()) {
                        strProfession_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getStrProfessionBytes() {
                Object ref = strProfession_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    strProfession_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Sets bit 0x1000 and stores the String.
             */
            public Builder setStrProfession(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00001000;
                strProfession_ = value;

                return this;
            }

            public Builder clearStrProfession() {
                bitField0_ = (bitField0_ & ~0x00001000);
                strProfession_ = getDefaultInstance().getStrProfession();

                return this;
            }

            public Builder setStrProfessionBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00001000;
                strProfession_ = value;

                return this;
            }

            /**
             * Starts as the shared empty list, which must never be modified;
             * ensureRptStrPersonImgIsMutable copies it before the first change.
             */
            private LazyStringList rptStrPersonImg_ = LazyStringArrayList.EMPTY;

            // Bit 0x2000 marks the list as a private mutable copy owned by this builder.
            private void ensureRptStrPersonImgIsMutable() {
                // When the list is not owned, it is copied into a new LazyStringArrayList that
                // keeps the existing entries, and ownership is recorded so later changes skip the
                // copy.
                if (!((bitField0_ & 0x00002000) == 0x00002000)) {
                    rptStrPersonImg_ = new LazyStringArrayList(rptStrPersonImg_);
                    bitField0_ |= 0x00002000;
                }
            }

            public ProtocolStringList
            getRptStrPersonImgList() {
                // Returns an unmodifiable view, so callers cannot change the builder's list behind
                // its back.
                return rptStrPersonImg_.getUnmodifiableView();
            }

            public int getRptStrPersonImgCount() {
                return rptStrPersonImg_.size();
            }

            public String getRptStrPersonImg(int index) {
                return rptStrPersonImg_.get(index);
            }

            public ByteString
            getRptStrPersonImgBytes(int index) {
                return rptStrPersonImg_.getByteString(index);
            }

            public Builder setRptStrPersonImg(
                    int index, String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRptStrPersonImgIsMutable();
                // Copies the list first if needed; an index outside 0 to count - 1 throws from the
                // list.
                rptStrPersonImg_.set(index, value);

                return this;
            }

            public Builder addRptStrPersonImg(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRptStrPersonImgIsMutable();
                // Appends after making the list private to this builder, so built messages and
                // merged sources are unaffected.
                rptStrPersonImg_.add(value);

                return this;
            }

            public Builder addAllRptStrPersonImg(
                    Iterable<String> values) {
                // Copies the list if needed, then appends every value in iteration order.
                ensureRptStrPersonImgIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, rptStrPersonImg_);

                return this;
            }

            public Builder clearRptStrPersonImg() {
                // Drops the current list, owned or shared, and returns to the shared empty one
                // with ownership cleared.
                rptStrPersonImg_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00002000);

                return this;
            }

            public Builder addRptStrPersonImgBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRptStrPersonImgIsMutable();
                // Appends raw bytes without UTF-8 checking; get decodes them later.
                rptStrPersonImg_.add(value);

                return this;
            }

            /**
             * Presence for this field is bit 0x4000 in the builder; buildPartial moves it to
             * 0x2000 in the message.
             */
            private Object strProvince_ = "";

            public boolean hasStrProvince() {
                // Reads bit 0x4000, which setStrProvince, setStrProvinceBytes and mergeFrom set.
                return ((bitField0_ & 0x00004000) == 0x00004000);
            }

            public String getStrProvince() {
                Object ref = strProvince_;
                // Lazy UTF-8 decoding with caching of valid results, as for the other string
                // fields.
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    if (((ByteString) ref).isValidUtf8()) {
                        strProvince_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getStrProvinceBytes() {
                Object ref = strProvince_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    strProvince_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setStrProvince(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Sets bit 0x4000 with the value; buildPartial turns it into the message's bit
                // 0x2000.
                bitField0_ |= 0x00004000;
                strProvince_ = value;

                return this;
            }

            public Builder clearStrProvince() {
                // Clears bit 0x4000 and resets the value to "".
                bitField0_ = (bitField0_ & ~0x00004000);
                strProvince_ = getDefaultInstance().getStrProvince();

                return this;
            }

            public Builder setStrProvinceBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Stores raw bytes and sets bit 0x4000.
                bitField0_ |= 0x00004000;
                strProvince_ = value;

                return this;
            }
        }

        static {
            // Created once at class load with every field at its default; SetBaseInfoReq relies on
            // it as the value of its unset embedded field.
            defaultInstance = new UserSelfBaseInfo(true);
            defaultInstance.initFields();
        }
    }
}
