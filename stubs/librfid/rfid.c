/* Stand-in for the RFID reader device behind librfid: one simulated reader, with a MIFARE card and an
 * ISO15693 tag in its field, kept in memory and answering the command codes of com.android.RfidControll.
 * A reply is its byte count, or 101 with an error byte in recv[0]; -1 while the port is closed, -2 when
 * no reader has the address. */
#include <jni.h>
#include <string.h>

enum { NO_CARD = 1, AUTH_FAIL, BAD_PARAM, LOCKED };
enum { READY, SELECTED, QUIET };

static int is_open, power = 1, keys_set;
static struct { unsigned char addr, serial[8], info[128]; } reader = {1, {'R', 'F', 'I', 'D', 0, 0, 0, 1}};
static const char version[] = "RFID-SIM 1.0";
static struct { unsigned char sn[4], blocks[16][4][16], keys[16][6]; int halted; } card = {{0xDE, 0xAD, 0xBE, 0xEF}};
static struct {
    unsigned char uid[8], blocks[64][4], locks[64], afi, dsfid, afi_locked, dsfid_locked;
    int state;
} tag = {{0xE0, 0x04, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06}};
static unsigned char out[300];

static int fail(int err) {
    out[0] = err;
    return 101;
}

static int mf_auth(int sector, const unsigned char *key) {
    if (!power || card.halted) return NO_CARD;
    if (sector >= 16) return BAD_PARAM;
    return memcmp(key, card.keys[sector], 6) ? AUTH_FAIL : 0;
}

static int le32(const unsigned char *p) {
    return p[0] | p[1] << 8 | p[2] << 16 | (unsigned) p[3] << 24;
}

static int put_value(unsigned char *block, int v) {
    for (int i = 0; i < 4; i++) out[i] = block[i] = v >> (8 * i);
    return 4;
}

/* Whether the tag answers a request with these ISO15693 flags: addressed (0x20) by its uid, select
 * (0x10) only when selected, otherwise unless quiet. */
static int iso_answers(int flags, const unsigned char *uid) {
    if (!power) return 0;
    if (flags & 0x20) return !memcmp(uid, tag.uid, 8);
    if (flags & 0x10) return tag.state == SELECTED;
    return tag.state != QUIET;
}

static int iso_read(int first, int count) {
    if (first + count > 64) return fail(BAD_PARAM);
    out[0] = 0;
    memcpy(out + 1, tag.blocks[first], count * 4);
    return 1 + count * 4;
}

static int iso_write(int first, int count, const unsigned char *data) {
    if (first + count > 64) return fail(BAD_PARAM);
    for (int i = 0; i < count; i++) if (tag.locks[first + i]) return fail(LOCKED);
    memcpy(tag.blocks[first], data, count * 4);
    out[0] = 0;
    return 1;
}

/* One raw ISO15693 frame: flags, command (0x20 read or 0x21 write single block), uid when addressed,
 * block number, and for a write the 4 data bytes. */
static int iso_frame(const unsigned char *in) {
    const unsigned char *rest = in + 2 + ((in[0] & 0x20) ? 8 : 0);
    if (!iso_answers(in[0], in + 2)) return fail(NO_CARD);
    if (in[1] == 0x20) return iso_read(rest[0], 1);
    if (in[1] == 0x21) return iso_write(rest[0], 1, rest + 1);
    return fail(BAD_PARAM);
}

static int run(int cmd, const unsigned char *in) {
    int err, n, sector;
    switch (cmd) {
    case 0x80: reader.addr = out[0] = in[0]; return 1;
    case 0x82: memcpy(reader.serial, in, 8); memcpy(out, in, 8); return 8;
    case 0x83: memcpy(out, reader.serial, 8); return 8;
    case 0x84:
        if (in[0] + in[1] > (int) sizeof reader.info) return fail(BAD_PARAM);
        memcpy(reader.info + in[0], in + 2, in[1]);
        out[0] = 0;
        return 1;
    case 0x85:
        if (in[0] + in[1] > (int) sizeof reader.info) return fail(BAD_PARAM);
        memcpy(out, reader.info + in[0], in[1]);
        return in[1];
    case 0x86: memcpy(out, version, sizeof version - 1); return sizeof version - 1;
    case 0x03: /* request: 0x52 also wakes a halted card */
        if (!power || (card.halted && in[0] != 0x52)) return fail(NO_CARD);
        card.halted = 0;
        out[0] = 0x04;
        out[1] = 0x00;
        return 2;
    case 0x04:
        if (!power || card.halted) return fail(NO_CARD);
        out[0] = 0x04;
        memcpy(out + 1, card.sn, 4);
        return 5;
    case 0x05:
        if (!power || card.halted || memcmp(in, card.sn, 4)) return fail(NO_CARD);
        out[0] = 0x08;
        return 1;
    case 0x06:
        if (!power || card.halted) return fail(NO_CARD);
        card.halted = 1;
        out[0] = 0;
        return 1;
    case 0x20: /* mode, block count, sector, key: the sector's first blocks after the serial */
    case 0x21:
        if ((err = mf_auth(in[2], in + 3))) return fail(err);
        if (in[1] < 1 || in[1] > 4) return fail(BAD_PARAM);
        memcpy(out, card.sn, 4);
        if (cmd == 0x21) {
            memcpy(card.blocks[in[2]], in + 9, in[1] * 16);
            return 4;
        }
        memcpy(out + 4, card.blocks[in[2]], in[1] * 16);
        return 4 + in[1] * 16;
    case 0x22: /* mode, sector, key, 4-byte value kept little-endian in the sector's block 1 */
    case 0x23:
    case 0x24:
        if ((err = mf_auth(in[1], in + 2))) return fail(err);
        sector = in[1];
        n = le32(in + 8);
        if (cmd == 0x23) n = le32(card.blocks[sector][1]) - n;
        if (cmd == 0x24) n = le32(card.blocks[sector][1]) + n;
        return put_value(card.blocks[sector][1], n);
    case 0x25: /* request mode, then 1 to halt the card after reading its serial */
        if (!power || (card.halted && in[0] != 0x52)) return fail(NO_CARD);
        card.halted = in[1] == 1;
        out[0] = 0x04;
        memcpy(out + 1, card.sn, 4);
        return 5;
    case 0x10: /* a count, then flags, DSFID and uid for each tag */
        if (!power || tag.state == QUIET) {
            out[0] = 0;
            return 1;
        }
        out[0] = 1;
        out[1] = 0;
        out[2] = tag.dsfid;
        memcpy(out + 3, tag.uid, 8);
        return 11;
    case 0x1B:
        return iso_frame(in);
    }
    if (cmd < 0x11 || cmd > 0x1D) return fail(BAD_PARAM);
    /* The rest: mode and the command's values, then the uid when the mode is addressed. */
    static const int values[] = {2, 2, 2, 0, 1, 0, 0, 0, 0, 0, 0, 1, 1};
    const unsigned char *uid = in + 1 + values[cmd - 0x11];
    if (!iso_answers(in[0], uid)) return fail(NO_CARD);
    const unsigned char *data = uid + ((in[0] & 0x20) ? 8 : 0);
    switch (cmd) {
    case 0x11: return iso_read(in[1], in[2]);
    case 0x12: return iso_write(in[1], in[2], data);
    case 0x13:
        if (in[1] + in[2] > 64) return fail(BAD_PARAM);
        out[0] = 0;
        memcpy(out + 1, tag.locks + in[1], in[2]);
        return 1 + in[2];
    case 0x14:
        out[0] = 0;
        out[1] = 0x0F;
        memcpy(out + 2, tag.uid, 8);
        out[10] = tag.dsfid;
        out[11] = tag.afi;
        out[12] = 63;
        out[13] = 3;
        out[14] = 0x01;
        return 15;
    case 0x15:
        if (in[1] >= 64) return fail(BAD_PARAM);
        tag.locks[in[1]] = 1;
        break;
    case 0x16: tag.afi_locked = 1; break;
    case 0x17: tag.dsfid_locked = 1; break;
    case 0x18: tag.state = READY; break;
    case 0x19: tag.state = SELECTED; break;
    case 0x1A: tag.state = QUIET; break;
    case 0x1C:
        if (tag.afi_locked) return fail(LOCKED);
        tag.afi = in[1];
        break;
    case 0x1D:
        if (tag.dsfid_locked) return fail(LOCKED);
        tag.dsfid = in[1];
        break;
    }
    out[0] = 0;
    return 1;
}

JNIEXPORT jint JNICALL Java_com_android_RfidControll_OpenComm(JNIEnv *env, jobject self) {
    if (!keys_set) memset(card.keys, 0xFF, sizeof card.keys);
    keys_set = is_open = 1;
    return 0;
}

JNIEXPORT void JNICALL Java_com_android_RfidControll_CloseComm(JNIEnv *env, jobject self) {
    is_open = 0;
}

JNIEXPORT void JNICALL Java_com_android_RfidControll_SetPowerState(JNIEnv *env, jobject self, jint state) {
    power = state;
}

JNIEXPORT jint JNICALL Java_com_android_RfidControll_SendAndReceive(JNIEnv *env, jobject self, jint addr,
        jint cmd, jbyteArray send, jint count, jbyteArray recv, jint recvCount) {
    unsigned char in[300] = {0};
    if (!is_open) return -1;
    if (addr != 0 && addr != reader.addr) return -2;
    if (count > 0) (*env)->GetByteArrayRegion(env, send, 0, count < 300 ? count : 300, (jbyte *) in);
    int n = run(cmd, in);
    int len = n == 101 ? 1 : n;
    (*env)->SetByteArrayRegion(env, recv, 0, len < recvCount ? len : recvCount, (jbyte *) out);
    return n;
}
