/*
 * Defines protobuf-lite message types for a buddy-info exchange. Each type has a nested mutable
 * Builder, a static PARSER and a read-only OrBuilder interface that both the message and its
 * Builder implement. GetBuddyBaseInfoReq carries an int32 count and a repeated list of
 * UidLastedSeq entries, each a pair of optional int32 values. GetBuddyBaseInfoRsp carries an int32
 * count and a repeated list of UseBaseInfoRet entries, each holding an int32 flag and a nested
 * UserBaseInfo with int32, string and repeated-string fields. Bytes come in through a PARSER whose
 * private constructor reads tags in a loop, keeps unrecognised fields as raw bytes and freezes
 * repeated lists; writeTo sends them out in field-number order, and Builders hand their lists to
 * built messages copy-on-write so a built message never changes.
 */
package rennevia.im;

import com.google.protobuf.AbstractMessageLite;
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

import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holder class for the message types and their OrBuilder interfaces; it has no state of its own
 * and is never instantiated.
 */
public final class RenneViaIMGetBuddyInfo {
    /**
     * Private so the holder cannot be created; every member that callers use is static.
     */
    private RenneViaIMGetBuddyInfo() {
    }

    /**
     * Leaves the registry unchanged, because none of the message types here declares extensions;
     * callers may still pass the registry to the parseFrom overloads that accept one.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Immutable message with two optional int32 fields, numbered 1 and 2. Presence of each is
     * recorded in bitField0_, so a field explicitly set to 0 can be told apart from one that was
     * never sent.
     */
    public static final class UidLastedSeq extends GeneratedMessageLite implements UidLastedSeqOrBuilder {
        /**
         * Used only by Builder.buildPartial: the unknown bytes are copied from the builder here,
         * and buildPartial assigns the field values and presence bits right after construction.
         */
        private UidLastedSeq(GeneratedMessageLite.Builder builder) {
            // The superclass constructor receives the builder but does not copy this class's
            // fields; buildPartial does that.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only to create defaultInstance; its fields are given values later by the static
         * block at the end of the class, which calls initFields.
         */
        private UidLastedSeq(boolean noInit) {
            // The default instance has no unknown fields, so writeTo emits nothing for it and
            // getSerializedSize returns 0.
            this.unknownFields = ByteString.EMPTY;
        }

        /**
         * Shared singleton returned by getDefaultInstance. Builder.mergeFrom compares against it
         * by identity and returns early, so merging the default never touches the builder.
         */
        private static final UidLastedSeq defaultInstance = new UidLastedSeq(true);

        public static UidLastedSeq getDefaultInstance() {
            return defaultInstance;
        }

        public UidLastedSeq getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Raw bytes of every field whose tag this class does not handle. They are set once during
         * construction and appended verbatim by writeTo, so data from a newer sender survives a
         * parse and re-serialise round trip.
         */
        private final ByteString unknownFields;

        /**
         * Parsing constructor behind PARSER. It loops over tags until readTag returns 0 (end of
         * input) or parseUnknownField reports an end-group tag, filling fields as they arrive. No
         * required-field check is done here.
         */
        private UidLastedSeq(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Sets both fields to 0 before reading, so a field absent from the input reads back as
            // 0 with its presence bit still clear.
            initFields();
            // Buffer that collects the bytes of unrecognised fields; it becomes unknownFields in
            // the finally block.
            com.google.protobuf.ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    // A tag is (field number << 3) | wire type. So 8 is field 1 as a varint, 16 is
                    // field 2 as a varint, and 0 means the input is exhausted.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Any tag not matched below, including a known field number sent with
                            // a different wire type, is copied into the unknown-field buffer
                            // instead of being rejected.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            // The presence bit is set before the value is read. If field 1 appears
                            // twice, the second readInt32 overwrites the first, so the last
                            // occurrence wins.
                            bitField0_ |= 0x00000001;
                            int32BuddyUid_ = input.readInt32();
                            break;
                        }
                        case 16: {
                            // Same last-occurrence-wins rule for field 2. Its presence bit 0x2
                            // lines up with hasInt32BuddyProfileSeq and with the writeTo check.
                            bitField0_ |= 0x00000002;
                            int32BuddyProfileSeq_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches this half-filled instance to the exception, so
                // Builder.mergeFrom(CodedInputStream, ...) can still merge the fields read before
                // the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures are turned into InvalidProtocolBufferException so that
                // callers of PARSER see one checked exception type, again carrying the partial
                // message.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(
                        this);
            } finally {
                // Runs on success and on failure alike. unknownFields is final and must be
                // assigned on every path through the constructor, which the inner finally
                // guarantees.
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                } finally {
                    // Snapshot of whatever unknown bytes had been buffered, possibly empty; after
                    // this the field never changes.
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Single entry point for all parseFrom and parseDelimitedFrom overloads. parsePartialFrom
         * just runs the parsing constructor; the AbstractParser wrappers add the initialisation
         * check, which always passes here because no field is required.
         */
        public static Parser<UidLastedSeq> PARSER = new com.google.protobuf.AbstractParser<UidLastedSeq>() {
            public UidLastedSeq parsePartialFrom(CodedInputStream input,
                                                 ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new UidLastedSeq(input, extensionRegistry);
            }
        };

        /**
         * Returns the same static PARSER for every instance, so callers holding only a MessageLite
         * can parse more messages of this type.
         */
        public Parser<UidLastedSeq> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x1 for int32_buddy_uid (field 1) and 0x2 for int32_buddy_profile_seq
         * (field 2). Set only by the parser or by buildPartial, then fixed.
         */
        private int bitField0_;
        public static final int INT32_BUDDY_UID_FIELD_NUMBER = 1;
        private int int32BuddyUid_;

        /**
         * True only if field 1 was parsed or set on the builder. getInt32BuddyUid returns 0 either
         * way when absent, so this is the only way to tell an explicit 0 from a missing value.
         */
        public boolean hasInt32BuddyUid() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getInt32BuddyUid() {
            return int32BuddyUid_;
        }

        public static final int INT32_BUDDY_PROFILE_SEQ_FIELD_NUMBER = 2;
        private int int32BuddyProfileSeq_;

        /**
         * Checks bit 0x2. For example, parsing bytes 08 05 alone gives hasInt32BuddyUid true with
         * value 5, and this method false with value 0.
         */
        public boolean hasInt32BuddyProfileSeq() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getInt32BuddyProfileSeq() {
            return int32BuddyProfileSeq_;
        }

        /**
         * Resets values only; presence bits are left alone because bitField0_ already starts at 0
         * in every constructor path.
         */
        private void initFields() {
            int32BuddyUid_ = 0;
            int32BuddyProfileSeq_ = 0;
        }

        /**
         * Cache for isInitialized: -1 not yet computed, 1 initialized, 0 not. With no required
         * fields the first call always stores 1.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Always returns true because the message has no required fields. build() and the checking
         * parse overloads rely on this, so none of them throws for missing fields.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Calls getSerializedSize first so the total size is cached before writing. Set fields go
         * out in field-number order, then the saved unknown bytes are appended unchanged.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, int32BuddyUid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, int32BuddyProfileSeq_);
            }
            // Unknown fields are written last, after the known ones, no matter where they appeared
            // in the parsed input.
            output.writeRawBytes(unknownFields);
        }

        /**
         * Serialized-size cache; -1 means not computed yet. The cache stays valid because no field
         * of a built message changes after construction.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Sums tag plus varint size for each set field, then adds the unknown bytes. Example: uid
         * 5 and seq 3 are 2 bytes each, for 4 in total; a negative int32 is sign-extended to a
         * 10-byte varint, so that field alone costs 11 bytes.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, int32BuddyUid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt32Size(2, int32BuddyProfileSeq_);
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        /**
         * Delegates Java serialization to the superclass replacement, which stores the message as
         * its protobuf bytes rather than as Java fields.
         */
        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parses a complete message from a ByteString and throws InvalidProtocolBufferException on
         * malformed input; unrecognised fields are kept in unknownFields.
         */
        public static UidLastedSeq parseFrom(
                com.google.protobuf.ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UidLastedSeq parseFrom(
                com.google.protobuf.ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Same as the ByteString overload but reads from a byte array; the whole array is taken as
         * one message.
         */
        public static UidLastedSeq parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UidLastedSeq parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Reads the stream to its end as one message, so bytes after the message would be parsed
         * as more fields of it.
         */
        public static UidLastedSeq parseFrom(java.io.InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static UidLastedSeq parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes. This lets several
         * messages share one stream, each written with a matching length prefix.
         */
        public static UidLastedSeq parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static UidLastedSeq parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        /**
         * Parses from an existing CodedInputStream, which keeps its own position and limits, so a
         * caller can read several things from it in sequence.
         */
        public static UidLastedSeq parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static UidLastedSeq parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Returns a fresh Builder with no fields set; builders are not shared between calls.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starts a builder that holds the prototype's set fields and unknown bytes. Fields absent
         * in the prototype stay unset in the builder.
         */
        public static Builder newBuilder(UidLastedSeq prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Same as newBuilder(this): the copy can be edited without affecting this immutable
         * message.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart of UidLastedSeq. It keeps its own values and presence bits, and
         * buildPartial copies them into a new immutable message.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<UidLastedSeq, Builder>
                implements UidLastedSeqOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets both values to 0 and clears their presence bits, while super.clear() drops
             * the unknown bytes, so the builder matches a fresh one.
             */
            public Builder clear() {
                super.clear();
                int32BuddyUid_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                int32BuddyProfileSeq_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * Builds a snapshot and merges it into a new builder, so the clone and this builder
             * can change independently.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public UidLastedSeq getDefaultInstanceForType() {
                return UidLastedSeq.getDefaultInstance();
            }

            /**
             * Builds and then checks isInitialized; since that always returns true here, build
             * behaves like buildPartial.
             */
            public UidLastedSeq build() {
                UidLastedSeq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Values are copied whether or not they are set, but presence bits only when set. An
             * unset field therefore reaches the message as 0 with its bit clear, which reads the
             * same as absent.
             */
            public UidLastedSeq buildPartial() {
                UidLastedSeq result = new UidLastedSeq(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.int32BuddyUid_ = int32BuddyUid_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.int32BuddyProfileSeq_ = int32BuddyProfileSeq_;
                // The message gets a fresh bit mask built only from the bits copied above, so the
                // builder's later changes cannot reach it.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Field-wise merge: each field set in other overwrites the builder's value, and fields
             * unset in other keep the builder's value. The default instance is skipped at once by
             * identity.
             */
            public Builder mergeFrom(UidLastedSeq other) {
                if (other == UidLastedSeq.getDefaultInstance()) return this;
                if (other.hasInt32BuddyUid()) {
                    setInt32BuddyUid(other.getInt32BuddyUid());
                }
                if (other.hasInt32BuddyProfileSeq()) {
                    setInt32BuddyProfileSeq(other.getInt32BuddyProfileSeq());
                }
                // The other message's unknown bytes are appended after the builder's, so repeated
                // merges keep every unknown field in order.
                this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
                return this;
            }

            /**
             * No required fields, so the builder is always initialized.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a message from the stream and merges it in. If parsing fails, the fields read
             * before the failure are still merged before the exception propagates.
             */
            public Builder mergeFrom(CodedInputStream input,
                                     ExtensionRegistryLite extensionRegistry) throws IOException {
                UidLastedSeq parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The half-filled message attached by the parsing constructor is taken out so
                    // the finally block below can merge it.
                    parsedMessage = (UidLastedSeq) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        // Runs on both paths; on success it merges the full message, on failure
                        // the partial one.
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder presence bits, laid out as in the message: 0x1 for field 1 and 0x2 for field
             * 2.
             */
            private int bitField0_;

            private int int32BuddyUid_;

            public boolean hasInt32BuddyUid() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public int getInt32BuddyUid() {
                return int32BuddyUid_;
            }

            /**
             * Sets the value and marks it present, so a later buildPartial copies bit 0x1 into the
             * message.
             */
            public Builder setInt32BuddyUid(int value) {
                bitField0_ |= 0x00000001;
                int32BuddyUid_ = value;
                return this;
            }

            /**
             * Clears the presence bit and resets the value to 0, so the field is left out of
             * writeTo and getSerializedSize.
             */
            public Builder clearInt32BuddyUid() {
                bitField0_ = (bitField0_ & ~0x00000001);
                int32BuddyUid_ = 0;
                return this;
            }

            private int int32BuddyProfileSeq_;

            public boolean hasInt32BuddyProfileSeq() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public int getInt32BuddyProfileSeq() {
                return int32BuddyProfileSeq_;
            }

            /**
             * Marks field 2 present; setting 0 still serialises as tag 16 followed by 00, unlike
             * never setting it.
             */
            public Builder setInt32BuddyProfileSeq(int value) {
                bitField0_ |= 0x00000002;
                int32BuddyProfileSeq_ = value;
                return this;
            }

            public Builder clearInt32BuddyProfileSeq() {
                bitField0_ = (bitField0_ & ~0x00000002);
                int32BuddyProfileSeq_ = 0;
                return this;
            }
        }

        static {
            // Runs after the defaultInstance initializer because that field is declared earlier in
            // the class, so initFields sees a constructed object.
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only accessors shared by UidLastedSeq and its Builder, so code that only reads can
     * accept either.
     */
    public interface UidLastedSeqOrBuilder extends MessageLiteOrBuilder {
        boolean hasInt32BuddyUid();

        int getInt32BuddyUid();

        boolean hasInt32BuddyProfileSeq();

        int getInt32BuddyProfileSeq();
    }

    /**
     * Protobuf type {@code GetBuddyBaseInfoReq}
     */
    public static final class GetBuddyBaseInfoReq extends GeneratedMessageLite implements GetBuddyBaseInfoReqOrBuilder {
        // Use GetBuddyBaseInfoReq.newBuilder() to construct.
        private GetBuddyBaseInfoReq(GeneratedMessageLite.Builder builder) {
            // Unknown bytes and field values come from the builder via buildPartial; the
            // superclass call itself does not copy this class's fields.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Only for defaultInstance; the static block later fills in its count and empty list.
         */
        private GetBuddyBaseInfoReq(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        /**
         * Singleton default with count 0 and an empty list. Builder.mergeFrom skips it by
         * identity.
         */
        private static final GetBuddyBaseInfoReq defaultInstance = new GetBuddyBaseInfoReq(true);

        public static GetBuddyBaseInfoReq getDefaultInstance() {
            return defaultInstance;
        }

        public GetBuddyBaseInfoReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Raw unrecognised fields, appended by writeTo after the count and the list entries.
         */
        private final ByteString unknownFields;
        /**
         * Parsing constructor: reads field 1 as an int32 count and gathers each field-2 occurrence
         * as one UidLastedSeq in arrival order, keeping all other tags as unknown bytes.
         */
        private GetBuddyBaseInfoReq(CodedInputStream input,
                                    ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            // Local bit 0x2 records whether the shared empty list from initFields has already been
            // replaced by a fresh ArrayList; appending to the shared empty list would fail.
            int mutable_bitField0_ = 0;
            com.google.protobuf.ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 as a varint. The count is stored as sent; nothing
                        // checks it against the list length.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            int32ReqBuddyNum_ = input.readInt32();
                            break;
                        }
                        // Tag 18 is field 2, length-delimited. Every occurrence adds one element,
                        // so a list of three arrives as three separate records.
                        case 18: {
                            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                                // Created lazily on the first element, so a message without field
                                // 2 keeps the shared empty list and allocates nothing.
                                rptBuddyListReq_ = new ArrayList<UidLastedSeq>();
                                mutable_bitField0_ |= 0x00000002;
                            }
                            // readMessage reads the length prefix, parses the nested message
                            // within that limit using UidLastedSeq.PARSER, and then restores the
                            // outer limit.
                            rptBuddyListReq_.add(input.readMessage(UidLastedSeq.PARSER, extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(
                        this);
            } finally {
                // Wrapped even when parsing fails, so a partial message attached to the exception
                // cannot have its list changed either.
                if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                    rptBuddyListReq_ = Collections.unmodifiableList(rptBuddyListReq_);
                }
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                } finally {
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Entry point for every static parse overload; parsePartialFrom builds the message through
         * the parsing constructor above.
         */
        public static Parser<GetBuddyBaseInfoReq> PARSER =
                new com.google.protobuf.AbstractParser<GetBuddyBaseInfoReq>() {
                    public GetBuddyBaseInfoReq parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new GetBuddyBaseInfoReq(input, extensionRegistry);
                    }
                };

        public Parser<GetBuddyBaseInfoReq> getParserForType() {
            return PARSER;
        }

        /**
         * Only bit 0x1 (field 1) is used in the message; the repeated field has no presence bit,
         * and its emptiness stands in for absence.
         */
        private int bitField0_;
        public static final int INT32_REQ_BUDDY_NUM_FIELD_NUMBER = 1;
        /**
         * Holds the value read for field 1, or 0 when absent; hasInt32ReqBuddyNum tells the two
         * apart.
         */
        private int int32ReqBuddyNum_;

        public boolean hasInt32ReqBuddyNum() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getInt32ReqBuddyNum() {
            return int32ReqBuddyNum_;
        }

        public static final int RPT_BUDDY_LIST_REQ_FIELD_NUMBER = 2;
        private List<UidLastedSeq> rptBuddyListReq_;

        /**
         * Returns the stored list itself, which is unmodifiable (after parsing or buildPartial) or
         * the shared empty list, so callers cannot change the message through it.
         */
        public List<UidLastedSeq> getRptBuddyListReqList() {
            return rptBuddyListReq_;
        }

        /**
         * The same list object under a wildcard type, for callers that accept either messages or
         * builders.
         */
        public List<? extends UidLastedSeqOrBuilder>
        getRptBuddyListReqOrBuilderList() {
            return rptBuddyListReq_;
        }

        /**
         * Number of field-2 records held. It can differ from getInt32ReqBuddyNum, which is a
         * separate field.
         */
        public int getRptBuddyListReqCount() {
            return rptBuddyListReq_.size();
        }

        /**
         * Throws IndexOutOfBoundsException for an index outside 0..count-1.
         */
        public UidLastedSeq getRptBuddyListReq(int index) {
            return rptBuddyListReq_.get(index);
        }

        public UidLastedSeqOrBuilder getRptBuddyListReqOrBuilder(
                int index) {
            return rptBuddyListReq_.get(index);
        }

        /**
         * Starts the list as the shared immutable empty list; parsing replaces it only when at
         * least one field-2 record arrives.
         */
        private void initFields() {
            int32ReqBuddyNum_ = 0;
            rptBuddyListReq_ = Collections.emptyList();
        }

        private byte memoizedIsInitialized = -1;

        /**
         * No required fields here, and the nested UidLastedSeq has none either, so this always
         * ends up true.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes the count if set, then one field-2 record per element in list order, then the
         * unknown bytes; an empty list adds nothing.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, int32ReqBuddyNum_);
            }
            for (int i = 0; i < rptBuddyListReq_.size(); i++) {
                output.writeMessage(2, rptBuddyListReq_.get(i));
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Adds computeMessageSize for each element: tag, length prefix and body. Example: two
         * elements with uid and seq set are 4-byte bodies, giving 1+1+4 = 6 each, or 12 in total,
         * plus 2 for a count of 2.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, int32ReqBuddyNum_);
            }
            for (int i = 0; i < rptBuddyListReq_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(2, rptBuddyListReq_.get(i));
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        /**
         * Java serialization is handled by the superclass replacement object.
         */
        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Rejects malformed bytes with InvalidProtocolBufferException; the attached partial
         * message keeps whatever had been read.
         */
        public static GetBuddyBaseInfoReq parseFrom(
                com.google.protobuf.ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetBuddyBaseInfoReq parseFrom(
                com.google.protobuf.ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetBuddyBaseInfoReq parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetBuddyBaseInfoReq parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetBuddyBaseInfoReq parseFrom(java.io.InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static GetBuddyBaseInfoReq parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Expects a varint length before the message bytes and reads only that many, leaving the
         * stream positioned after the message.
         */
        public static GetBuddyBaseInfoReq parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static GetBuddyBaseInfoReq parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static GetBuddyBaseInfoReq parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static GetBuddyBaseInfoReq parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Fresh builder with no count and an empty list.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies the prototype's count (if set), list and unknown bytes into a new builder. When
         * the builder's list is empty it shares the prototype's immutable list until the first
         * edit.
         */
        public static Builder newBuilder(GetBuddyBaseInfoReq prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Protobuf type {@code GetBuddyBaseInfoReq}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<GetBuddyBaseInfoReq, Builder>
                implements GetBuddyBaseInfoReqOrBuilder {
            /**
             * The builder's list starts as the shared empty list, and its mutable bit 0x2 is clear
             * until the first edit.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Replaces the list with the shared empty list instead of clearing it in place, so a
             * list already handed to a built message keeps its elements.
             */
            public Builder clear() {
                super.clear();
                int32ReqBuddyNum_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                // With bit 0x2 cleared, the next add copies into a new ArrayList rather than
                // touching the shared empty list.
                rptBuddyListReq_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * A snapshot from buildPartial seeds the clone; since buildPartial freezes the list,
             * both builders copy before their next edit.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public GetBuddyBaseInfoReq getDefaultInstanceForType() {
                return GetBuddyBaseInfoReq.getDefaultInstance();
            }

            public GetBuddyBaseInfoReq build() {
                GetBuddyBaseInfoReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Hands the builder's list to the result without copying, after wrapping it
             * unmodifiable and clearing bit 0x2. Any later builder edit then copies first, so the
             * built message never changes.
             */
            public GetBuddyBaseInfoReq buildPartial() {
                GetBuddyBaseInfoReq result = new GetBuddyBaseInfoReq(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.int32ReqBuddyNum_ = int32ReqBuddyNum_;
                // Tests the live bitField0_ for list ownership, not the snapshot from_bitField0_;
                // bit 0x2 here means a builder-owned ArrayList, not field presence.
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    rptBuddyListReq_ = Collections.unmodifiableList(rptBuddyListReq_);
                    bitField0_ = (bitField0_ & ~0x00000002);
                }
                result.rptBuddyListReq_ = rptBuddyListReq_;
                // Only the count bit is carried over; the message keeps no presence bit for the
                // list.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Count from other overwrites the builder's when set; list elements from other are
             * appended after the builder's own, preserving order.
             */
            public Builder mergeFrom(GetBuddyBaseInfoReq other) {
                if (other == GetBuddyBaseInfoReq.getDefaultInstance()) return this;
                if (other.hasInt32ReqBuddyNum()) {
                    setInt32ReqBuddyNum(other.getInt32ReqBuddyNum());
                }
                if (!other.rptBuddyListReq_.isEmpty()) {
                    // An empty builder list simply adopts other's list, which is immutable, so no
                    // copy is made. Bit 0x2 is cleared so a later edit copies it first.
                    if (rptBuddyListReq_.isEmpty()) {
                        rptBuddyListReq_ = other.rptBuddyListReq_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                    } else {
                        // Otherwise the builder's list is made a private ArrayList, copied from
                        // the frozen one if needed, before other's elements are appended.
                        ensureRptBuddyListReqIsMutable();
                        rptBuddyListReq_.addAll(other.rptBuddyListReq_);
                    }
                }
                this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses from the stream and merges. On failure the partially read message is merged
             * first and the exception is then rethrown.
             */
            public Builder mergeFrom(CodedInputStream input,
                                     ExtensionRegistryLite extensionRegistry) throws IOException {
                GetBuddyBaseInfoReq parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (GetBuddyBaseInfoReq) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder bits: 0x1 marks the count as set, and 0x2 marks that rptBuddyListReq_ is an
             * ArrayList owned by this builder and may be changed in place.
             */
            private int bitField0_;

            /**
             * <code>optional int32 int32_req_buddy_num = 1;</code>
             */
            private int int32ReqBuddyNum_;

            public boolean hasInt32ReqBuddyNum() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public int getInt32ReqBuddyNum() {
                return int32ReqBuddyNum_;
            }

            public Builder setInt32ReqBuddyNum(int value) {
                bitField0_ |= 0x00000001;
                int32ReqBuddyNum_ = value;
                return this;
            }

            public Builder clearInt32ReqBuddyNum() {
                bitField0_ = (bitField0_ & ~0x00000001);
                int32ReqBuddyNum_ = 0;
                return this;
            }

            /**
             * <code>repeated UidLastedSeq rpt_buddy_list_req = 2;</code>
             */
            private List<UidLastedSeq> rptBuddyListReq_ =
                    Collections.emptyList();

            /**
             * Copy-on-write step run before every in-place list change. If bit 0x2 is clear the
             * current list is shared (the empty list, adopted from another message, or handed out
             * by buildPartial), so it is copied into a new ArrayList first.
             */
            private void ensureRptBuddyListReqIsMutable() {
                if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                    rptBuddyListReq_ = new ArrayList<UidLastedSeq>(rptBuddyListReq_);
                    bitField0_ |= 0x00000002;
                }
            }

            /**
             * Unmodifiable view over the live builder list. Its contents track later builder edits
             * until the builder swaps in a new list.
             */
            public List<UidLastedSeq> getRptBuddyListReqList() {
                return Collections.unmodifiableList(rptBuddyListReq_);
            }

            public int getRptBuddyListReqCount() {
                return rptBuddyListReq_.size();
            }

            public UidLastedSeq getRptBuddyListReq(int index) {
                return rptBuddyListReq_.get(index);
            }

            /**
             * Rejects null and replaces the element at an existing index; an index equal to the
             * size throws rather than appending.
             */
            public Builder setRptBuddyListReq(
                    int index, UidLastedSeq value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRptBuddyListReqIsMutable();
                rptBuddyListReq_.set(index, value);
                return this;
            }

            /**
             * Builds the element immediately, so later changes to builderForValue do not reach the
             * list.
             */
            public Builder setRptBuddyListReq(
                    int index, UidLastedSeq.Builder builderForValue) {
                ensureRptBuddyListReqIsMutable();
                rptBuddyListReq_.set(index, builderForValue.build());
                return this;
            }

            /**
             * Rejects null before touching the list, so a failed call leaves the builder
             * unchanged.
             */
            public Builder addRptBuddyListReq(UidLastedSeq value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRptBuddyListReqIsMutable();
                rptBuddyListReq_.add(value);
                return this;
            }

            /**
             * Inserts at index and shifts later elements right; index may equal the size, which
             * appends.
             */
            public Builder addRptBuddyListReq(
                    int index, UidLastedSeq value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRptBuddyListReqIsMutable();
                rptBuddyListReq_.add(index, value);
                return this;
            }

            /**
             * Takes a snapshot with build(); UidLastedSeq has no required fields, so build never
             * throws for missing ones.
             */
            public Builder addRptBuddyListReq(
                    UidLastedSeq.Builder builderForValue) {
                ensureRptBuddyListReqIsMutable();
                rptBuddyListReq_.add(builderForValue.build());
                return this;
            }

            /**
             * Builds the element and inserts it at index, shifting later elements; index may equal
             * the current size.
             */
            public Builder addRptBuddyListReq(
                    int index, UidLastedSeq.Builder builderForValue) {
                ensureRptBuddyListReqIsMutable();
                rptBuddyListReq_.add(index, builderForValue.build());
                return this;
            }

            /**
             * Makes the list builder-owned before the library helper appends every value from the
             * iterable in order.
             */
            public Builder addAllRptBuddyListReq(
                    Iterable<? extends UidLastedSeq> values) {
                ensureRptBuddyListReqIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, rptBuddyListReq_);
                return this;
            }

            /**
             * Drops the list by swapping in the shared empty list, so previously built messages
             * that share the old list are unaffected.
             */
            public Builder clearRptBuddyListReq() {
                rptBuddyListReq_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * Copies the list first if it is shared, then removes one element; an index outside
             * 0..size-1 throws.
             */
            public Builder removeRptBuddyListReq(int index) {
                ensureRptBuddyListReqIsMutable();
                rptBuddyListReq_.remove(index);
                return this;
            }
        }

        static {
            // Gives the default instance its count 0 and empty list after the instance exists.
            defaultInstance.initFields();
        }
    }

    /**
     * Read accessors common to GetBuddyBaseInfoReq and its Builder; the Builder's list getter
     * returns a live unmodifiable view.
     */
    public interface GetBuddyBaseInfoReqOrBuilder extends
            MessageLiteOrBuilder {
        boolean hasInt32ReqBuddyNum();

        int getInt32ReqBuddyNum();

        List<UidLastedSeq>
        getRptBuddyListReqList();

        UidLastedSeq getRptBuddyListReq(int index);

        int getRptBuddyListReqCount();
    }

    /**
     * Protobuf type {@code UserBaseInfo}
     */
    public static final class UserBaseInfo extends GeneratedMessageLite implements UserBaseInfoOrBuilder {
        // Use UserBaseInfo.newBuilder() to construct.
        private UserBaseInfo(GeneratedMessageLite.Builder builder) {
            // Field values are filled in by Builder.buildPartial after this constructor; only the
            // unknown bytes are taken here.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Only for defaultInstance, whose fields the static block fills with empty strings, zeros
         * and an empty string list.
         */
        private UserBaseInfo(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        /**
         * Shared default returned for an absent uid_base_info in UseBaseInfoRet; mergeFrom skips
         * it by identity.
         */
        private static final UserBaseInfo defaultInstance = new UserBaseInfo(true);

        public static UserBaseInfo getDefaultInstance() {
            return defaultInstance;
        }

        public UserBaseInfo getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Raw bytes of unrecognised tags, appended by writeTo after field 16.
         */
        private final ByteString unknownFields;

        /**
         * Parsing constructor for sixteen fields. Varint fields are read as int32; string fields
         * are kept as raw ByteString and decoded only when a getter asks; field 15 collects one
         * string per occurrence.
         */
        private UserBaseInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            // This local mask is separate from bitField0_: here 0x4000 means the field-15 list was
            // replaced by a fresh LazyStringArrayList, while bitField0_'s 0x4000 marks
            // str_province as present. The two never mix.
            int mutable_bitField0_ = 0;
            com.google.protobuf.ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tags are (field << 3) | wire type: 8, 32, 40, 48, 56, 64 and 96 are
                        // varint fields 1, 4, 5, 6, 7, 8 and 12; 18 to 130 with low bits 2 are
                        // length-delimited fields.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            int32Uid_ = input.readInt32();
                            break;
                        }
                        case 18: {
                            // Kept as bytes without checking UTF-8. Decoding is put off until
                            // getStrNickname, and writeTo can send the same bytes back unchanged.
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
                        case 96: {
                            bitField0_ |= 0x00000800;
                            int32ModifySeq_ = input.readInt32();
                            break;
                        }
                        case 106: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00001000;
                            strPersonDesc_ = bs;
                            break;
                        }
                        case 114: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00002000;
                            strProfession_ = bs;
                            break;
                        }
                        // Tag 122 is field 15 (15 << 3 | 2). Each occurrence appends one element
                        // as raw bytes to a list created on first use.
                        case 122: {
                            ByteString bs = input.readBytes();
                            if (!((mutable_bitField0_ & 0x00004000) == 0x00004000)) {
                                rptStrPersonImg_ = new LazyStringArrayList();
                                mutable_bitField0_ |= 0x00004000;
                            }
                            rptStrPersonImg_.add(bs);
                            break;
                        }
                        // Tag 130 is field 16 (16 << 3 | 2), the only tag here needing two varint
                        // bytes on the wire; readTag still returns it as one int.
                        case 130: {
                            ByteString bs = input.readBytes();
                            // str_province uses presence bit 0x4000 in the message because field
                            // 15, being repeated, takes no bit.
                            bitField0_ |= 0x00004000;
                            strProvince_ = bs;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(
                        this);
            } finally {
                // Freezes the string list even on failure, so the partial message attached to an
                // exception cannot be changed.
                if (((mutable_bitField0_ & 0x00004000) == 0x00004000)) {
                    rptStrPersonImg_ = rptStrPersonImg_.getUnmodifiableView();
                }
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                } finally {
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * All static parse overloads go through this parser, which creates the message through the
         * parsing constructor.
         */
        public static Parser<UserBaseInfo> PARSER =
                new com.google.protobuf.AbstractParser<UserBaseInfo>() {
                    public UserBaseInfo parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new UserBaseInfo(input, extensionRegistry);
                    }
                };

        public Parser<UserBaseInfo> getParserForType() {
            return PARSER;
        }

        /**
         * Message presence bits: 0x1 to 0x2000 for fields 1 to 14 in order, and 0x4000 for field
         * 16. Field 15 has no bit; its emptiness means absence.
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
         * Holds either a String or a ByteString; the getters below swap one for the other as a
         * cache, without changing the value seen by callers.
         */
        private Object strNickname_;

        public boolean hasStrNickname() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * If the field holds bytes, they are decoded as UTF-8. The String replaces the bytes only
         * when they are valid UTF-8; otherwise the bytes stay for re-serialisation, and each call
         * decodes again with replacement characters.
         */
        public String getStrNickname() {
            Object ref = strNickname_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    strNickname_ = s;
                }
                return s;
            }
        }

        /**
         * If the field holds a String, it is encoded to UTF-8 bytes, and the bytes replace the
         * String in the field, so writeTo and getSerializedSize encode only once.
         */
        public ByteString
        getStrNicknameBytes() {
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

        public static final int STR_AVATAR_FIELD_NUMBER = 3;
        private Object strAvatar_;

        public boolean hasStrAvatar() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * Same caching as the nickname getter: a valid UTF-8 ByteString is swapped for its String
         * on the first call, so later calls return the String at once.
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

        /**
         * Used by writeTo and getSerializedSize for field 3. After a String is encoded here, a
         * later getStrAvatar decodes the bytes again.
         */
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

        public static final int NGEN_FIELD_NUMBER = 4;
        /**
         * Raw int32 value of field 4 as sent; no range is checked on read.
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
         * Raw int32 value of field 5, stored without range checks.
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
         * Field 6 as a plain int32. Nothing checks it against fields 7 and 8, so any combination
         * of values is accepted.
         */
        private int int32BirthdayYear_;

        public boolean hasInt32BirthdayYear() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public int getInt32BirthdayYear() {
            return int32BirthdayYear_;
        }

        public static final int INT32_BIRTHDAY_MONTH_FIELD_NUMBER = 7;
        /**
         * Field 7, read as any int32; 0 when absent.
         */
        private int int32BirthdayMonth_;

        public boolean hasInt32BirthdayMonth() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        public int getInt32BirthdayMonth() {
            return int32BirthdayMonth_;
        }

        public static final int INT32_BIRTHDAY_DAY_FIELD_NUMBER = 8;
        /**
         * Field 8, stored as sent; 0 with its bit clear when not present.
         */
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
         * Returns "" when field 9 is absent, because initFields seeds every string field with an
         * empty String; use hasStrCountry to tell absence from an empty value.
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

        /**
         * Bytes form of field 9, cached in place of the String so later size and write calls reuse
         * them.
         */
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

        public static final int STR_CITY_FIELD_NUMBER = 10;
        private Object strCity_;

        public boolean hasStrCity() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        /**
         * Decodes field 10 lazily. Invalid UTF-8 comes back with replacement characters and the
         * raw bytes are kept.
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
         * Decodes field 11 on demand and caches the String only for valid UTF-8.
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

        public static final int INT32_MODIFY_SEQ_FIELD_NUMBER = 12;
        /**
         * Field 12, read as int32; writeTo emits it only when bit 0x800 is set.
         */
        private int int32ModifySeq_;

        public boolean hasInt32ModifySeq() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }

        public int getInt32ModifySeq() {
            return int32ModifySeq_;
        }

        public static final int STR_PERSON_DESC_FIELD_NUMBER = 13;
        private Object strPersonDesc_;

        public boolean hasStrPersonDesc() {
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }

        /**
         * Lazily decoded field 13. The result is the same whether the cache holds the String or
         * the bytes.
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

        public static final int STR_PROFESSION_FIELD_NUMBER = 14;
        private Object strProfession_;

        public boolean hasStrProfession() {
            return ((bitField0_ & 0x00002000) == 0x00002000);
        }

        /**
         * Lazily decoded field 14. After the first valid decode the cached String is returned
         * directly.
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

        public static final int RPT_STR_PERSON_IMG_FIELD_NUMBER = 15;
        /**
         * Each element is held as a String or a ByteString and converted on access. After parsing
         * or buildPartial it is an unmodifiable view, otherwise the shared empty list.
         */
        private LazyStringList rptStrPersonImg_;

        /**
         * Returns the stored list itself; it cannot be changed, so the message stays fixed.
         */
        public ProtocolStringList
        getRptStrPersonImgList() {
            return rptStrPersonImg_;
        }

        public int getRptStrPersonImgCount() {
            return rptStrPersonImg_.size();
        }

        /**
         * Decodes the element at index to a String through the lazy list; an index outside
         * 0..count-1 throws.
         */
        public String getRptStrPersonImg(int index) {
            return rptStrPersonImg_.get(index);
        }

        public ByteString
        getRptStrPersonImgBytes(int index) {
            // Bytes for one element, used by writeTo and getSerializedSize so elements are encoded
            // only once.
            return rptStrPersonImg_.getByteString(index);
        }

        public static final int STR_PROVINCE_FIELD_NUMBER = 16;
        private Object strProvince_;

        public boolean hasStrProvince() {
            // Checks bit 0x4000, which in the message means field 16; the builder uses 0x8000 for
            // the same field.
            return ((bitField0_ & 0x00004000) == 0x00004000);
        }

        public String getStrProvince() {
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
         * Every string field starts as "" and the list as the shared empty LazyStringArrayList, so
         * getters never return null even for absent fields.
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
            int32ModifySeq_ = 0;
            strPersonDesc_ = "";
            strProfession_ = "";
            rptStrPersonImg_ = LazyStringArrayList.EMPTY;
            strProvince_ = "";
        }

        private byte memoizedIsInitialized = -1;

        /**
         * No required fields, so this is always true once computed.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes set fields in field-number order. Field 15 is emitted once per element between
         * fields 14 and 16; an empty list writes nothing for it.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, int32Uid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // String fields are written through their Bytes getters, which cache the UTF-8
                // encoding in place of a String.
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
                output.writeInt32(12, int32ModifySeq_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                output.writeBytes(13, getStrPersonDescBytes());
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                output.writeBytes(14, getStrProfessionBytes());
            }
            // No presence check: field 15 is written whenever the list has elements, each as a
            // separate tag-122 record.
            for (int i = 0; i < rptStrPersonImg_.size(); i++) {
                output.writeBytes(15, rptStrPersonImg_.getByteString(i));
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                output.writeBytes(16, getStrProvinceBytes());
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Sums each set field's tag and payload, the string list, field 16 and the unknown bytes.
         * The total is cached, which stays valid because the message's values never change.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, int32Uid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // computeBytesSize counts a 1-byte tag, a varint length and the UTF-8 bytes: a
                // nickname "abc" costs 1+1+3 = 5.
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
                        .computeInt32Size(12, int32ModifySeq_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                size += CodedOutputStream
                        .computeBytesSize(13, getStrPersonDescBytes());
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                size += CodedOutputStream
                        .computeBytesSize(14, getStrProfessionBytes());
            }
            {
                // Adds the payload and length prefix of each element without tags. Example:
                // elements "ab" and "cde" give (1+2)+(1+3) = 7.
                int dataSize = 0;
                for (int i = 0; i < rptStrPersonImg_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeBytesSizeNoTag(rptStrPersonImg_.getByteString(i));
                }
                size += dataSize;
                // Adds one tag byte per element, because tag 122 fits in a single varint byte; for
                // the example above 7 + 2 = 9 bytes.
                size += 1 * getRptStrPersonImgList().size();
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                // Field 16's tag 130 takes two varint bytes, which computeBytesSize accounts for:
                // a province "x" costs 2+1+1 = 4.
                size += CodedOutputStream
                        .computeBytesSize(16, getStrProvinceBytes());
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        /**
         * Java serialization stores the message as its protobuf bytes through the superclass
         * replacement.
         */
        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parses one complete message from bytes. Malformed input throws, and strings are not
         * checked for UTF-8 at this point.
         */
        public static UserBaseInfo parseFrom(
                com.google.protobuf.ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UserBaseInfo parseFrom(
                com.google.protobuf.ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UserBaseInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UserBaseInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UserBaseInfo parseFrom(java.io.InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static UserBaseInfo parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then one message of that length, leaving any following
         * bytes in the stream.
         */
        public static UserBaseInfo parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static UserBaseInfo parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static UserBaseInfo parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static UserBaseInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Fresh builder with every field unset and every string "".
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies the prototype's set fields, string list and unknown bytes into a new builder;
         * string fields are copied in whatever form, String or bytes, they are held.
         */
        public static Builder newBuilder(UserBaseInfo prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Protobuf type {@code UserBaseInfo}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<UserBaseInfo, Builder>
                implements UserBaseInfoOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets each field and clears its bit. In the builder, 0x4000 means the string list
             * is owned and mutable, and 0x8000 marks str_province as present.
             */
            public Builder clear() {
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
                int32ModifySeq_ = 0;
                bitField0_ = (bitField0_ & ~0x00000800);
                strPersonDesc_ = "";
                bitField0_ = (bitField0_ & ~0x00001000);
                strProfession_ = "";
                bitField0_ = (bitField0_ & ~0x00002000);
                // The list goes back to the shared EMPTY instance and its owner bit is cleared, so
                // the next add copies instead of touching EMPTY.
                rptStrPersonImg_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00004000);
                strProvince_ = "";
                // Clears bit 0x8000, the builder's str_province presence bit; clearing 0x4000
                // would only affect the list.
                bitField0_ = (bitField0_ & ~0x00008000);
                return this;
            }

            /**
             * Snapshot through buildPartial, then merge; the string list is frozen, so both
             * builders copy before their next edit.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public UserBaseInfo getDefaultInstanceForType() {
                return UserBaseInfo.getDefaultInstance();
            }

            public UserBaseInfo build() {
                UserBaseInfo result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies values and maps presence bits into a new message. Bits 0x1 to 0x2000 carry
             * over unchanged, the list is handed over frozen, and bit 0x8000 becomes the message's
             * 0x4000.
             */
            public UserBaseInfo buildPartial() {
                UserBaseInfo result = new UserBaseInfo(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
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
                result.int32ModifySeq_ = int32ModifySeq_;
                if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
                    to_bitField0_ |= 0x00001000;
                }
                result.strPersonDesc_ = strPersonDesc_;
                if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
                    to_bitField0_ |= 0x00002000;
                }
                result.strProfession_ = strProfession_;
                // Tests ownership on the live mask. If the builder owns the list, it is frozen as
                // an unmodifiable view and ownership is dropped, so later builder edits copy
                // first.
                if (((bitField0_ & 0x00004000) == 0x00004000)) {
                    rptStrPersonImg_ = rptStrPersonImg_.getUnmodifiableView();
                    bitField0_ = (bitField0_ & ~0x00004000);
                }
                // The message and the builder now share the same frozen list object; no elements
                // are copied.
                result.rptStrPersonImg_ = rptStrPersonImg_;
                // Translates str_province presence from builder bit 0x8000 to message bit 0x4000.
                // Example: builder mask 0x8001 gives message mask 0x4001.
                if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
                    to_bitField0_ |= 0x00004000;
                }
                result.strProvince_ = strProvince_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Each field set in other overwrites the builder's value. String fields copy the
             * stored Object directly, so raw bytes stay undecoded. List elements from other are
             * appended.
             */
            public Builder mergeFrom(UserBaseInfo other) {
                if (other == UserBaseInfo.getDefaultInstance()) return this;
                if (other.hasInt32Uid()) {
                    setInt32Uid(other.getInt32Uid());
                }
                if (other.hasStrNickname()) {
                    // Sets the bit and takes other's stored String or ByteString as is, skipping
                    // the null check in setStrNickname since other never holds null.
                    bitField0_ |= 0x00000002;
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
                if (other.hasInt32ModifySeq()) {
                    setInt32ModifySeq(other.getInt32ModifySeq());
                }
                if (other.hasStrPersonDesc()) {
                    bitField0_ |= 0x00001000;
                    strPersonDesc_ = other.strPersonDesc_;

                }
                if (other.hasStrProfession()) {
                    bitField0_ |= 0x00002000;
                    strProfession_ = other.strProfession_;

                }
                // Only a non-empty list in other changes anything. An empty builder list adopts
                // other's frozen list directly; otherwise the builder copies its list if needed
                // and appends.
                if (!other.rptStrPersonImg_.isEmpty()) {
                    if (rptStrPersonImg_.isEmpty()) {
                        rptStrPersonImg_ = other.rptStrPersonImg_;
                        // Clearing the owner bit means the adopted list, which belongs to other,
                        // is copied before any later edit here.
                        bitField0_ = (bitField0_ & ~0x00004000);
                    } else {
                        ensureRptStrPersonImgIsMutable();
                        rptStrPersonImg_.addAll(other.rptStrPersonImg_);
                    }

                }
                if (other.hasStrProvince()) {
                    // Builder presence bit 0x8000 for field 16, while other.hasStrProvince checks
                    // the message bit 0x4000.
                    bitField0_ |= 0x00008000;
                    strProvince_ = other.strProvince_;

                }
                // The unknown bytes of both are concatenated, the builder's first.
                this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Merges a message read from the stream. On a parse error the partial message attached
             * to the exception is merged before the error propagates.
             */
            public Builder mergeFrom(CodedInputStream input,
                                     ExtensionRegistryLite extensionRegistry) throws IOException {
                UserBaseInfo parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (UserBaseInfo) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder mask: 0x1 to 0x2000 for fields 1 to 14, 0x4000 owner of the mutable string
             * list, and 0x8000 for field 16.
             */
            private int bitField0_;

            /**
             * <code>optional int32 int32_uid = 1;</code>
             */
            private int int32Uid_;

            public boolean hasInt32Uid() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public int getInt32Uid() {
                return int32Uid_;
            }

            public Builder setInt32Uid(int value) {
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
             * <code>optional string str_nickname = 2;</code>
             */
            private Object strNickname_ = "";

            public boolean hasStrNickname() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * Same lazy decoding as the message getter, applied to the builder's own copy of the
             * value.
             */
            public String getStrNickname() {
                Object ref = strNickname_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        strNickname_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getStrNicknameBytes() {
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

            /**
             * Rejects null and marks field 2 present; an empty String still counts as set and is
             * written as tag 18 followed by a zero length.
             */
            public Builder setStrNickname(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                strNickname_ = value;
                return this;
            }

            /**
             * Puts back the default instance's value, the "" from initFields, and clears the bit
             * so the field is left out when written.
             */
            public Builder clearStrNickname() {
                bitField0_ = (bitField0_ & ~0x00000002);
                strNickname_ = getDefaultInstance().getStrNickname();
                return this;
            }

            /**
             * Stores the bytes as given, without checking UTF-8; getStrNickname decodes them later
             * and caches a String only if they are valid.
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

            /**
             * <code>optional string str_avatar = 3;</code>
             */
            private Object strAvatar_ = "";

            public boolean hasStrAvatar() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public String getStrAvatar() {
                Object ref = strAvatar_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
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
             * Null is rejected before the bit is set, so a failed call leaves the field as it was.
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

            /**
             * Clears bit 0x4 and restores the default value; hasStrAvatar returns false
             * afterwards.
             */
            public Builder clearStrAvatar() {
                bitField0_ = (bitField0_ & ~0x00000004);
                strAvatar_ = getDefaultInstance().getStrAvatar();
                return this;
            }

            public Builder setStrAvatarBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                strAvatar_ = value;
                return this;
            }

            /**
             * <code>optional int32 n_gen = 4;</code>
             */
            private int nGen_;

            public boolean hasNGen() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public int getNGen() {
                return nGen_;
            }

            /**
             * Any int32 is accepted and marks field 4 present; setting 0 still writes it.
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

            /**
             * <code>optional int32 n_aget = 5;</code>
             */
            private int nAget_;

            public boolean hasNAget() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            public int getNAget() {
                return nAget_;
            }

            /**
             * Marks field 5 present with bit 0x10 and stores the value unchecked.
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

            /**
             * <code>optional int32 int32_birthday_year = 6;</code>
             */
            private int int32BirthdayYear_;

            public boolean hasInt32BirthdayYear() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            public int getInt32BirthdayYear() {
                return int32BirthdayYear_;
            }

            /**
             * Stores field 6 without checks; fields 7 and 8 are set on their own.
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

            /**
             * <code>optional int32 int32_birthday_month = 7;</code>
             */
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

            /**
             * <code>optional int32 int32_birthday_day = 8;</code>
             */
            private int int32BirthdayDay_;

            public boolean hasInt32BirthdayDay() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            public int getInt32BirthdayDay() {
                return int32BirthdayDay_;
            }

            /**
             * Field 8 presence is bit 0x80, carried to the message unchanged by buildPartial.
             */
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

            /**
             * <code>optional string str_country = 9;</code>
             */
            private Object strCountry_ = "";

            public boolean hasStrCountry() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            public String getStrCountry() {
                Object ref = strCountry_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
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
             * Marks field 9 with bit 0x100 and stores the String; it is encoded to bytes only when
             * size or writing needs it.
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

            /**
             * <code>optional string str_city = 10;</code>
             */
            private Object strCity_ = "";

            public boolean hasStrCity() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            public String getStrCity() {
                Object ref = strCity_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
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
             * Bit 0x200 for field 10; null throws NullPointerException before any change.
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

            public Builder setStrCityBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000200;
                strCity_ = value;
                return this;
            }

            /**
             * <code>optional string str_district = 11;</code>
             */
            private Object strDistrict_ = "";

            public boolean hasStrDistrict() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }

            public String getStrDistrict() {
                Object ref = strDistrict_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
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
             * Bit 0x400 for field 11; the value is kept as a String until a Bytes getter swaps it.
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

            /**
             * <code>optional int32 int32_modify_seq = 12;</code>
             */
            private int int32ModifySeq_;

            public boolean hasInt32ModifySeq() {
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }

            public int getInt32ModifySeq() {
                return int32ModifySeq_;
            }

            /**
             * Bit 0x800 for field 12; any int32, including negatives that serialise as 10-byte
             * varints.
             */
            public Builder setInt32ModifySeq(int value) {
                bitField0_ |= 0x00000800;
                int32ModifySeq_ = value;
                return this;
            }

            public Builder clearInt32ModifySeq() {
                bitField0_ = (bitField0_ & ~0x00000800);
                int32ModifySeq_ = 0;
                return this;
            }

            /**
             * <code>optional string str_person_desc = 13;</code>
             */
            private Object strPersonDesc_ = "";

            public boolean hasStrPersonDesc() {
                return ((bitField0_ & 0x00001000) == 0x00001000);
            }

            public String getStrPersonDesc() {
                Object ref = strPersonDesc_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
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
             * Bit 0x1000 for field 13; rejects null, accepts any other String.
             */
            public Builder setStrPersonDesc(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00001000;
                strPersonDesc_ = value;
                return this;
            }

            public Builder clearStrPersonDesc() {
                bitField0_ = (bitField0_ & ~0x00001000);
                strPersonDesc_ = getDefaultInstance().getStrPersonDesc();
                return this;
            }

            public Builder setStrPersonDescBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00001000;
                strPersonDesc_ = value;
                return this;
            }

            /**
             * <code>optional string str_profession = 14;</code>
             */
            private Object strProfession_ = "";

            public boolean hasStrProfession() {
                return ((bitField0_ & 0x00002000) == 0x00002000);
            }

            public String getStrProfession() {
                Object ref = strProfession_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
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
             * Bit 0x2000 for field 14, the last field whose bit matches between builder and
             * message.
             */
            public Builder setStrProfession(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00002000;
                strProfession_ = value;
                return this;
            }

            public Builder clearStrProfession() {
                bitField0_ = (bitField0_ & ~0x00002000);
                strProfession_ = getDefaultInstance().getStrProfession();
                return this;
            }

            public Builder setStrProfessionBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00002000;
                strProfession_ = value;
                return this;
            }

            /**
             * <code>repeated string rpt_str_person_img = 15;</code>
             */
            private LazyStringList rptStrPersonImg_ = LazyStringArrayList.EMPTY;

            /**
             * Copy-on-write: unless bit 0x4000 says the builder already owns a mutable list, the
             * current list (EMPTY, adopted, or frozen by buildPartial) is copied into a new
             * LazyStringArrayList first.
             */
            private void ensureRptStrPersonImgIsMutable() {
                if (!((bitField0_ & 0x00004000) == 0x00004000)) {
                    rptStrPersonImg_ = new LazyStringArrayList(rptStrPersonImg_);
                    bitField0_ |= 0x00004000;
                }
            }

            /**
             * <code>repeated string rpt_str_person_img = 15;</code>
             */
            public ProtocolStringList
            getRptStrPersonImgList() {
                // Unmodifiable view of the live builder list; it reflects later adds to the same
                // list object.
                return rptStrPersonImg_.getUnmodifiableView();
            }

            /**
             * <code>repeated string rpt_str_person_img = 15;</code>
             */
            public int getRptStrPersonImgCount() {
                return rptStrPersonImg_.size();
            }

            /**
             * <code>repeated string rpt_str_person_img = 15;</code>
             */
            public String getRptStrPersonImg(int index) {
                return rptStrPersonImg_.get(index);
            }

            /**
             * <code>repeated string rpt_str_person_img = 15;</code>
             */
            public ByteString
            getRptStrPersonImgBytes(int index) {
                return rptStrPersonImg_.getByteString(index);
            }

            /**
             * <code>repeated string rpt_str_person_img = 15;</code>
             */
            public Builder setRptStrPersonImg(
                    int index, String value) {
                // Replaces an existing element; the index must be within 0..size-1 and null is
                // refused.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRptStrPersonImgIsMutable();
                rptStrPersonImg_.set(index, value);
                return this;
            }

            /**
             * <code>repeated string rpt_str_person_img = 15;</code>
             */
            public Builder addRptStrPersonImg(
                    String value) {
                // Rejects null, takes ownership of the list if needed, then appends the String.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRptStrPersonImgIsMutable();
                rptStrPersonImg_.add(value);
                return this;
            }

            /**
             * <code>repeated string rpt_str_person_img = 15;</code>
             */
            public Builder addAllRptStrPersonImg(
                    Iterable<String> values) {
                // Takes ownership before the library helper appends each string from the iterable
                // in order.
                ensureRptStrPersonImgIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, rptStrPersonImg_);
                return this;
            }

            /**
             * <code>repeated string rpt_str_person_img = 15;</code>
             */
            public Builder clearRptStrPersonImg() {
                // Swaps in the shared EMPTY list rather than clearing in place, so a list shared
                // with a built message keeps its elements.
                rptStrPersonImg_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00004000);
                return this;
            }

            /**
             * <code>repeated string rpt_str_person_img = 15;</code>
             */
            public Builder addRptStrPersonImgBytes(
                    ByteString value) {
                // Appends raw bytes without checking UTF-8; they are decoded when the element is
                // read as a String.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRptStrPersonImgIsMutable();
                rptStrPersonImg_.add(value);
                return this;
            }

            /**
             * <code>optional string str_province = 16;</code>
             */
            private Object strProvince_ = "";

            /**
             * Builder presence for field 16 is bit 0x8000, distinct from the 0x4000 list-ownership
             * bit.
             */
            public boolean hasStrProvince() {
                return ((bitField0_ & 0x00008000) == 0x00008000);
            }

            public String getStrProvince() {
                Object ref = strProvince_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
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
                // Marks field 16 with 0x8000; buildPartial turns this into message bit 0x4000.
                bitField0_ |= 0x00008000;
                strProvince_ = value;
                return this;
            }

            public Builder clearStrProvince() {
                // Clears 0x8000 and restores "" from the default instance.
                bitField0_ = (bitField0_ & ~0x00008000);
                strProvince_ = getDefaultInstance().getStrProvince();
                return this;
            }

            public Builder setStrProvinceBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00008000;
                strProvince_ = value;
                return this;
            }
        }

        static {
            defaultInstance.initFields();
        }
    }

    /**
     * Read accessors shared by UserBaseInfo and its Builder; string getters come in String and
     * ByteString forms over the same stored value.
     */
    public interface UserBaseInfoOrBuilder extends
            MessageLiteOrBuilder {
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

        boolean hasInt32ModifySeq();

        int getInt32ModifySeq();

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
     * Protobuf type {@code UseBaseInfoRet}
     */
    public static final class UseBaseInfoRet extends GeneratedMessageLite implements UseBaseInfoRetOrBuilder {
        // Use UseBaseInfoRet.newBuilder() to construct.
        private UseBaseInfoRet(GeneratedMessageLite.Builder builder) {
            // Fields come from Builder.buildPartial right after this call; only the unknown bytes
            // are taken here.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Only for defaultInstance; the static block later sets its flag to 0 and its nested
         * message to UserBaseInfo's default.
         */
        private UseBaseInfoRet(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        /**
         * Shared default with no fields set; Builder.mergeFrom returns early on it.
         */
        private static final UseBaseInfoRet defaultInstance = new UseBaseInfoRet(true);

        public static UseBaseInfoRet getDefaultInstance() {
            return defaultInstance;
        }

        public UseBaseInfoRet getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Unrecognised tags, written back after fields 1 and 2.
         */
        private final ByteString unknownFields;

        /**
         * Parsing constructor: reads an int32 flag as field 1 and a nested UserBaseInfo as field
         * 2, keeping other tags as unknown bytes.
         */
        private UseBaseInfoRet(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            com.google.protobuf.ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            // Tag 8, field 1 as a varint; a repeated occurrence overwrites the
                            // earlier value.
                            bitField0_ |= 0x00000001;
                            flagNeedUpdate_ = input.readInt32();
                            break;
                        }
                        // Tag 18, field 2. A second occurrence of this single message field is
                        // merged into the first field by field, not swapped in, as protobuf
                        // requires.
                        case 18: {
                            UserBaseInfo.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                                // Only when field 2 was already read: its current value is turned
                                // into a builder that will take in the new occurrence.
                                subBuilder = uidBaseInfo_.toBuilder();
                            }
                            // Parses the nested bytes within their length prefix through
                            // UserBaseInfo's parser.
                            uidBaseInfo_ = input.readMessage(UserBaseInfo.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(uidBaseInfo_);
                                // Merge result: fields set in the later occurrence win, earlier
                                // ones survive, and field-15 lists are joined.
                                uidBaseInfo_ = subBuilder.buildPartial();
                            }
                            // Set after a successful read, so a failure inside the nested message
                            // leaves the bit as it was before this occurrence.
                            bitField0_ |= 0x00000002;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(
                        this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                } finally {
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        public static Parser<UseBaseInfoRet> PARSER =
                new com.google.protobuf.AbstractParser<UseBaseInfoRet>() {
                    public UseBaseInfoRet parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new UseBaseInfoRet(input, extensionRegistry);
                    }
                };

        public Parser<UseBaseInfoRet> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x1 for flag_need_update, 0x2 for uid_base_info.
         */
        private int bitField0_;
        public static final int FLAG_NEED_UPDATE_FIELD_NUMBER = 1;
        private int flagNeedUpdate_;

        public boolean hasFlagNeedUpdate() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getFlagNeedUpdate() {
            return flagNeedUpdate_;
        }

        public static final int UID_BASE_INFO_FIELD_NUMBER = 2;
        /**
         * Never null: it starts as UserBaseInfo's default instance and is replaced only by a
         * parsed or built value.
         */
        private UserBaseInfo uidBaseInfo_;

        public boolean hasUidBaseInfo() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Returns the UserBaseInfo default instance, not null, when field 2 is absent; check
         * hasUidBaseInfo first.
         */
        public UserBaseInfo getUidBaseInfo() {
            return uidBaseInfo_;
        }

        private void initFields() {
            flagNeedUpdate_ = 0;
            uidBaseInfo_ = UserBaseInfo.getDefaultInstance();
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes the flag if set, then the nested message with its length prefix, then the unknown
         * bytes.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, flagNeedUpdate_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeMessage(2, uidBaseInfo_);
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Example: flag 1 costs 2 bytes; a nested message with only uid 7 has a 2-byte body, so
         * 1+1+2 = 4; the total is 6.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, flagNeedUpdate_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Calls the nested message's getSerializedSize, which caches its own size for the
                // write that follows.
                size += CodedOutputStream
                        .computeMessageSize(2, uidBaseInfo_);
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parses from bytes and throws InvalidProtocolBufferException on malformed input,
         * including malformed nested UserBaseInfo bytes.
         */
        public static UseBaseInfoRet parseFrom(
                com.google.protobuf.ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UseBaseInfoRet parseFrom(
                com.google.protobuf.ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UseBaseInfoRet parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UseBaseInfoRet parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UseBaseInfoRet parseFrom(java.io.InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static UseBaseInfoRet parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length and then exactly one message of that length.
         */
        public static UseBaseInfoRet parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static UseBaseInfoRet parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static UseBaseInfoRet parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static UseBaseInfoRet parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Fresh builder: flag unset and uid_base_info at the UserBaseInfo default.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies the prototype into a new builder; its nested message is merged in through
         * mergeUidBaseInfo.
         */
        public static Builder newBuilder(UseBaseInfoRet prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Protobuf type {@code UseBaseInfoRet}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<UseBaseInfoRet, Builder>
                implements UseBaseInfoRetOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets the flag to 0 and the nested message to UserBaseInfo's default, and clears
             * both bits.
             */
            public Builder clear() {
                super.clear();
                flagNeedUpdate_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                uidBaseInfo_ = UserBaseInfo.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * Clone through a built snapshot; the nested message is immutable, so both builders
             * may share it.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public UseBaseInfoRet getDefaultInstanceForType() {
                return UseBaseInfoRet.getDefaultInstance();
            }

            /**
             * Always succeeds, because isInitialized returns true for this type.
             */
            public UseBaseInfoRet build() {
                UseBaseInfoRet result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the flag and the nested message reference into a new message. The nested
             * value is an immutable UserBaseInfo, so sharing it is enough.
             */
            public UseBaseInfoRet buildPartial() {
                UseBaseInfoRet result = new UseBaseInfoRet(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.flagNeedUpdate_ = flagNeedUpdate_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.uidBaseInfo_ = uidBaseInfo_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Flag from other overwrites when set; the nested message is merged field by field
             * through mergeUidBaseInfo rather than replaced.
             */
            public Builder mergeFrom(UseBaseInfoRet other) {
                if (other == UseBaseInfoRet.getDefaultInstance()) return this;
                if (other.hasFlagNeedUpdate()) {
                    setFlagNeedUpdate(other.getFlagNeedUpdate());
                }
                if (other.hasUidBaseInfo()) {
                    mergeUidBaseInfo(other.getUidBaseInfo());
                }
                this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses and merges; on a parse error the partial message is merged in the finally
             * block and the error is rethrown.
             */
            public Builder mergeFrom(CodedInputStream input,
                                     ExtensionRegistryLite extensionRegistry) throws IOException {
                UseBaseInfoRet parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (UseBaseInfoRet) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder presence bits, same layout as the message: 0x1 for the flag, 0x2 for the
             * nested message.
             */
            private int bitField0_;

            /**
             * <code>optional int32 flag_need_update = 1;</code>
             */
            private int flagNeedUpdate_;

            public boolean hasFlagNeedUpdate() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public int getFlagNeedUpdate() {
                return flagNeedUpdate_;
            }

            /**
             * Any int32 is stored, and the field counts as present even for 0.
             */
            public Builder setFlagNeedUpdate(int value) {
                bitField0_ |= 0x00000001;
                flagNeedUpdate_ = value;
                return this;
            }

            public Builder clearFlagNeedUpdate() {
                bitField0_ = (bitField0_ & ~0x00000001);
                flagNeedUpdate_ = 0;
                return this;
            }

            /**
             * <code>optional UserBaseInfo uid_base_info = 2;</code>
             */
            private UserBaseInfo uidBaseInfo_ = UserBaseInfo.getDefaultInstance();

            public boolean hasUidBaseInfo() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public UserBaseInfo getUidBaseInfo() {
                return uidBaseInfo_;
            }

            /**
             * Replaces the nested message outright and rejects null; compare mergeUidBaseInfo,
             * which combines fields.
             */
            public Builder setUidBaseInfo(UserBaseInfo value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                uidBaseInfo_ = value;
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * Stores a snapshot from builderForValue.build(), so later changes to that builder are
             * not seen here.
             */
            public Builder setUidBaseInfo(
                    UserBaseInfo.Builder builderForValue) {
                uidBaseInfo_ = builderForValue.build();
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * If a real nested value is already set, value's set fields are merged over it.
             * Example: existing uid 1 with nickname "a", merged with value having only uid 2,
             * gives uid 2 with nickname "a". Otherwise value simply replaces it.
             */
            public Builder mergeUidBaseInfo(UserBaseInfo value) {
                if (((bitField0_ & 0x00000002) == 0x00000002) &&
                        uidBaseInfo_ != UserBaseInfo.getDefaultInstance()) {
                    uidBaseInfo_ =
                            UserBaseInfo.newBuilder(uidBaseInfo_).mergeFrom(value).buildPartial();
                } else {
                    uidBaseInfo_ = value;
                }
                // Marks the nested message present even when value is the default instance.
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * Restores the UserBaseInfo default and clears bit 0x2, so writeTo leaves out field 2.
             */
            public Builder clearUidBaseInfo() {
                uidBaseInfo_ = UserBaseInfo.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }
        }

        static {
            // Sets the default instance's flag to 0 and its nested field to UserBaseInfo's default
            // after the instance exists.
            defaultInstance.initFields();
        }
    }

    /**
     * Read accessors shared by UseBaseInfoRet and its Builder.
     */
    public interface UseBaseInfoRetOrBuilder extends
            MessageLiteOrBuilder {
        boolean hasFlagNeedUpdate();

        int getFlagNeedUpdate();

        boolean hasUidBaseInfo();

        UserBaseInfo getUidBaseInfo();
    }

    /**
     * Protobuf type {@code GetBuddyBaseInfoRsp}
     */
    public static final class GetBuddyBaseInfoRsp extends GeneratedMessageLite implements GetBuddyBaseInfoRspOrBuilder {
        // Use GetBuddyBaseInfoRsp.newBuilder() to construct.
        private GetBuddyBaseInfoRsp(GeneratedMessageLite.Builder builder) {
            // Field values come from Builder.buildPartial; only the unknown bytes are taken here.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Only for defaultInstance, which the static block gives a 0 count and an empty list.
         */
        private GetBuddyBaseInfoRsp(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        /**
         * Shared default; Builder.mergeFrom skips it by identity.
         */
        private static final GetBuddyBaseInfoRsp defaultInstance = new GetBuddyBaseInfoRsp(true);

        public static GetBuddyBaseInfoRsp getDefaultInstance() {
            return defaultInstance;
        }

        public GetBuddyBaseInfoRsp getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Unrecognised tags, appended by writeTo after the count and list entries.
         */
        private final ByteString unknownFields;

        /**
         * Parsing constructor: reads an int32 count as field 1 and collects each field-2
         * occurrence as one UseBaseInfoRet, in arrival order.
         */
        private GetBuddyBaseInfoRsp(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            // Local bit 0x2 notes that the shared empty list was replaced by a fresh ArrayList,
            // which must happen before the first add.
            int mutable_bitField0_ = 0;
            com.google.protobuf.ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            // Count as sent; it is not compared with the number of list entries.
                            int32RspBuddyNum_ = input.readInt32();
                            break;
                        }
                        // Tag 18: each occurrence is one list entry, so n entries arrive as n
                        // length-delimited records.
                        case 18: {
                            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                                rptUserBaseInfoListRsp_ = new ArrayList<UseBaseInfoRet>();
                                mutable_bitField0_ |= 0x00000002;
                            }
                            // Each entry is parsed within its own length prefix by
                            // UseBaseInfoRet.PARSER, which in turn parses its nested UserBaseInfo.
                            rptUserBaseInfoListRsp_.add(input.readMessage(UseBaseInfoRet.PARSER, extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(
                        this);
            } finally {
                // Frozen even after a failure, so the partial message attached to the exception
                // stays unchangeable.
                if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                    rptUserBaseInfoListRsp_ = Collections.unmodifiableList(rptUserBaseInfoListRsp_);
                }
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                } finally {
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * All static parse overloads go through this parser and its parsing constructor.
         */
        public static Parser<GetBuddyBaseInfoRsp> PARSER =
                new com.google.protobuf.AbstractParser<GetBuddyBaseInfoRsp>() {
                    public GetBuddyBaseInfoRsp parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new GetBuddyBaseInfoRsp(input, extensionRegistry);
                    }
                };

        public Parser<GetBuddyBaseInfoRsp> getParserForType() {
            return PARSER;
        }

        /**
         * Only bit 0x1 (the count) is used; the list's emptiness stands in for presence.
         */
        private int bitField0_;
        public static final int INT32_RSP_BUDDY_NUM_FIELD_NUMBER = 1;
        private int int32RspBuddyNum_;

        public boolean hasInt32RspBuddyNum() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getInt32RspBuddyNum() {
            return int32RspBuddyNum_;
        }

        public static final int RPT_USER_BASE_INFO_LIST_RSP_FIELD_NUMBER = 2;
        /**
         * Unmodifiable after parsing or buildPartial, otherwise the shared empty list; never null.
         */
        private List<UseBaseInfoRet> rptUserBaseInfoListRsp_;

        /**
         * Returns the stored list directly, which cannot be changed through this reference.
         */
        public List<UseBaseInfoRet> getRptUserBaseInfoListRspList() {
            return rptUserBaseInfoListRsp_;
        }

        /**
         * The same list under a wildcard type, for code that accepts messages or builders.
         */
        public List<? extends UseBaseInfoRetOrBuilder>
        getRptUserBaseInfoListRspOrBuilderList() {
            return rptUserBaseInfoListRsp_;
        }

        public int getRptUserBaseInfoListRspCount() {
            return rptUserBaseInfoListRsp_.size();
        }

        /**
         * Throws IndexOutOfBoundsException outside 0..count-1.
         */
        public UseBaseInfoRet getRptUserBaseInfoListRsp(int index) {
            return rptUserBaseInfoListRsp_.get(index);
        }

        public UseBaseInfoRetOrBuilder getRptUserBaseInfoListRspOrBuilder(
                int index) {
            return rptUserBaseInfoListRsp_.get(index);
        }

        /**
         * The list starts as the shared empty list until parsing or buildPartial supplies another.
         */
        private void initFields() {
            int32RspBuddyNum_ = 0;
            rptUserBaseInfoListRsp_ = Collections.emptyList();
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes the count if set, then one field-2 record per entry in list order, then the
         * unknown bytes.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, int32RspBuddyNum_);
            }
            for (int i = 0; i < rptUserBaseInfoListRsp_.size(); i++) {
                output.writeMessage(2, rptUserBaseInfoListRsp_.get(i));
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Each entry adds its tag, length prefix and body. Example: one entry with flag 1 and uid
         * 7 has a 6-byte body, so 1+1+6 = 8; with a count of 1 (2 bytes) the total is 10.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, int32RspBuddyNum_);
            }
            for (int i = 0; i < rptUserBaseInfoListRsp_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(2, rptUserBaseInfoListRsp_.get(i));
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parses bytes into the response; malformed input at any nesting level throws
         * InvalidProtocolBufferException.
         */
        public static GetBuddyBaseInfoRsp parseFrom(
                com.google.protobuf.ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetBuddyBaseInfoRsp parseFrom(
                com.google.protobuf.ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetBuddyBaseInfoRsp parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetBuddyBaseInfoRsp parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetBuddyBaseInfoRsp parseFrom(java.io.InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static GetBuddyBaseInfoRsp parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length and then exactly one response of that length from the stream.
         */
        public static GetBuddyBaseInfoRsp parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static GetBuddyBaseInfoRsp parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static GetBuddyBaseInfoRsp parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static GetBuddyBaseInfoRsp parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Fresh builder with no count and an empty list.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies the prototype's count, list and unknown bytes; an empty builder list adopts the
         * prototype's frozen list without copying.
         */
        public static Builder newBuilder(GetBuddyBaseInfoRsp prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Protobuf type {@code GetBuddyBaseInfoRsp}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<GetBuddyBaseInfoRsp, Builder>
                implements GetBuddyBaseInfoRspOrBuilder {
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Swaps in the shared empty list rather than clearing in place, so lists already
             * shared with built messages keep their entries.
             */
            public Builder clear() {
                super.clear();
                int32RspBuddyNum_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                rptUserBaseInfoListRsp_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public GetBuddyBaseInfoRsp getDefaultInstanceForType() {
                return GetBuddyBaseInfoRsp.getDefaultInstance();
            }

            public GetBuddyBaseInfoRsp build() {
                GetBuddyBaseInfoRsp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Hands the list to the new message as an unmodifiable wrapper and drops builder
             * ownership, so the next builder edit copies it first.
             */
            public GetBuddyBaseInfoRsp buildPartial() {
                GetBuddyBaseInfoRsp result = new GetBuddyBaseInfoRsp(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.int32RspBuddyNum_ = int32RspBuddyNum_;
                // Uses the live mask for list ownership; bit 0x2 here means a builder-owned
                // ArrayList, not presence.
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    rptUserBaseInfoListRsp_ = Collections.unmodifiableList(rptUserBaseInfoListRsp_);
                    bitField0_ = (bitField0_ & ~0x00000002);
                }
                result.rptUserBaseInfoListRsp_ = rptUserBaseInfoListRsp_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Count from other overwrites when set; other's entries are appended after the
             * builder's own.
             */
            public Builder mergeFrom(GetBuddyBaseInfoRsp other) {
                if (other == GetBuddyBaseInfoRsp.getDefaultInstance()) return this;
                if (other.hasInt32RspBuddyNum()) {
                    setInt32RspBuddyNum(other.getInt32RspBuddyNum());
                }
                // An empty other list changes nothing; an empty builder list adopts other's frozen
                // list; otherwise the builder copies if needed and appends.
                if (!other.rptUserBaseInfoListRsp_.isEmpty()) {
                    if (rptUserBaseInfoListRsp_.isEmpty()) {
                        rptUserBaseInfoListRsp_ = other.rptUserBaseInfoListRsp_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                    } else {
                        ensureRptUserBaseInfoListRspIsMutable();
                        rptUserBaseInfoListRsp_.addAll(other.rptUserBaseInfoListRsp_);
                    }
                }
                this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses and merges; a failed parse still merges what was read before rethrowing.
             */
            public Builder mergeFrom(CodedInputStream input,
                                     ExtensionRegistryLite extensionRegistry) throws IOException {
                GetBuddyBaseInfoRsp parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (GetBuddyBaseInfoRsp) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder bits: 0x1 for the count, 0x2 for an owned, mutable list.
             */
            private int bitField0_;

            /**
             * <code>optional int32 int32_rsp_buddy_num = 1;</code>
             */
            private int int32RspBuddyNum_;

            public boolean hasInt32RspBuddyNum() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public int getInt32RspBuddyNum() {
                return int32RspBuddyNum_;
            }

            /**
             * Stores the count unchecked; it is independent of the list size.
             */
            public Builder setInt32RspBuddyNum(int value) {
                bitField0_ |= 0x00000001;
                int32RspBuddyNum_ = value;
                return this;
            }

            public Builder clearInt32RspBuddyNum() {
                bitField0_ = (bitField0_ & ~0x00000001);
                int32RspBuddyNum_ = 0;
                return this;
            }

            /**
             * <code>repeated UseBaseInfoRet rpt_user_base_info_list_rsp = 2;</code>
             */
            private List<UseBaseInfoRet> rptUserBaseInfoListRsp_ =
                    Collections.emptyList();

            /**
             * Copy-on-write: a list not owned by this builder (empty, adopted or frozen) is copied
             * into a new ArrayList before any in-place change.
             */
            private void ensureRptUserBaseInfoListRspIsMutable() {
                if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                    rptUserBaseInfoListRsp_ = new ArrayList<UseBaseInfoRet>(rptUserBaseInfoListRsp_);
                    bitField0_ |= 0x00000002;
                }
            }

            /**
             * Unmodifiable view over the builder's current list; it tracks later in-place edits.
             */
            public List<UseBaseInfoRet> getRptUserBaseInfoListRspList() {
                return Collections.unmodifiableList(rptUserBaseInfoListRsp_);
            }

            public int getRptUserBaseInfoListRspCount() {
                return rptUserBaseInfoListRsp_.size();
            }

            public UseBaseInfoRet getRptUserBaseInfoListRsp(int index) {
                return rptUserBaseInfoListRsp_.get(index);
            }

            /**
             * Replaces an existing entry; null is refused and an index outside 0..size-1 throws.
             */
            public Builder setRptUserBaseInfoListRsp(
                    int index, UseBaseInfoRet value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRptUserBaseInfoListRspIsMutable();
                rptUserBaseInfoListRsp_.set(index, value);
                return this;
            }

            /**
             * Builds the entry first, so later changes to builderForValue do not affect the list.
             */
            public Builder setRptUserBaseInfoListRsp(
                    int index, UseBaseInfoRet.Builder builderForValue) {
                ensureRptUserBaseInfoListRspIsMutable();
                rptUserBaseInfoListRsp_.set(index, builderForValue.build());
                return this;
            }

            /**
             * Appends one entry after rejecting null, so a failed call leaves the list unchanged.
             */
            public Builder addRptUserBaseInfoListRsp(UseBaseInfoRet value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRptUserBaseInfoListRspIsMutable();
                rptUserBaseInfoListRsp_.add(value);
                return this;
            }

            /**
             * Inserts at index, shifting later entries; index may equal the size to append.
             */
            public Builder addRptUserBaseInfoListRsp(
                    int index, UseBaseInfoRet value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRptUserBaseInfoListRspIsMutable();
                rptUserBaseInfoListRsp_.add(index, value);
                return this;
            }

            /**
             * Appends a snapshot built from builderForValue; build never fails here because no
             * field is required.
             */
            public Builder addRptUserBaseInfoListRsp(
                    UseBaseInfoRet.Builder builderForValue) {
                ensureRptUserBaseInfoListRspIsMutable();
                rptUserBaseInfoListRsp_.add(builderForValue.build());
                return this;
            }

            /**
             * Builds and inserts at index, shifting later entries right.
             */
            public Builder addRptUserBaseInfoListRsp(
                    int index, UseBaseInfoRet.Builder builderForValue) {
                ensureRptUserBaseInfoListRspIsMutable();
                rptUserBaseInfoListRsp_.add(index, builderForValue.build());
                return this;
            }

            /**
             * Takes ownership of the list before the library helper appends every entry from the
             * iterable in order.
             */
            public Builder addAllRptUserBaseInfoListRsp(
                    Iterable<? extends UseBaseInfoRet> values) {
                ensureRptUserBaseInfoListRspIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, rptUserBaseInfoListRsp_);
                return this;
            }

            /**
             * Drops all entries by swapping in the shared empty list and clearing ownership.
             */
            public Builder clearRptUserBaseInfoListRsp() {
                rptUserBaseInfoListRsp_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * Copies the list if shared, then removes one entry; an index out of range throws.
             */
            public Builder removeRptUserBaseInfoListRsp(int index) {
                ensureRptUserBaseInfoListRspIsMutable();
                rptUserBaseInfoListRsp_.remove(index);
                return this;
            }
        }

        static {
            // Gives the default instance its 0 count and empty list after construction.
            defaultInstance.initFields();
        }
    }

    /**
     * Read accessors shared by GetBuddyBaseInfoRsp and its Builder; the Builder returns a live
     * unmodifiable view of its list.
     */
    public interface GetBuddyBaseInfoRspOrBuilder extends
            MessageLiteOrBuilder {
        boolean hasInt32RspBuddyNum();

        int getInt32RspBuddyNum();

        List<UseBaseInfoRet>
        getRptUserBaseInfoListRspList();

        UseBaseInfoRet getRptUserBaseInfoListRsp(int index);

        int getRptUserBaseInfoListRspCount();
    }
}
